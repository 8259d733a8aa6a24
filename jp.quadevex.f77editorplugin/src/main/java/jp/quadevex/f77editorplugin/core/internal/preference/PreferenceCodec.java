/*
 * Collects key/value pairs and serializes them as key|value; entries, sorted by key and then by
 * value, and parses such strings back into item arrays whose shape the subclass's createItem
 * decides. localize looks up prefix plus string in a resource bundle and falls back to the input
 * string.
 */
package jp.quadevex.f77editorplugin.core.internal.preference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Default implementation: encodes all.
 */
public abstract class PreferenceCodec implements IPreferenceCodec {

	protected Map<String,Collection<String>> fBuffer;
	protected ResourceBundle fResourceBundle;
	private String fPrefix;

	/**
	 * TreeMap: for encoding alphabetically.
	 * TreeSet: for avoiding duplicated add, same value.
	 */
	public PreferenceCodec() {
		fBuffer = new TreeMap<String, Collection<String>>();
	}

	public PreferenceCodec(ResourceBundle messageResource) {
		this();
		fResourceBundle = messageResource;
	}

	public PreferenceCodec(ResourceBundle messageResource, String prefix) {
		this(messageResource);
		fPrefix = prefix;
	}

	public void setPrefix(String prefix) {
		fPrefix = prefix;
	}

	public void put(String key, String value) {
		if( fBuffer.containsKey(key) == false ) {
			// Each key gets a TreeSet, so repeated values under one key collapse into one and come
			// out sorted.
			fBuffer.put(key, new TreeSet<String>());
		}
		fBuffer.get(key).add(value);
	}

	public String localize(String string) {
		String localized;
		try {
			// The lookup key is prefix followed by the string: prefix "color." and "red" give
			// "color.red".
			localized = fResourceBundle.getString(fPrefix + string);
		} catch( MissingResourceException e ) {
			localized = string;
		}
		return localized;
	}

	/** <key>|<value0>;..;<key>|<valueN>; */
	public String encode() {
		// Example: put("b","2"), put("a","1"), put("a","0") encode to "a|0;a|1;b|2;".
		StringBuffer buf = new StringBuffer();
		for( String key: fBuffer.keySet() ) {
			for( String value: fBuffer.get(key) ) {
				buf.append(key);
				buf.append(DELIM);
				buf.append(value);
				buf.append(END);
			}
		}
		return buf.toString();
	}

	public Collection<String[]> decode(String data) {
		Collection<String[]> list = new ArrayList<String[]>();
		// split drops trailing empty strings, so the final ';' adds no empty item; the limit of 2
		// below keeps any later '|' inside the value.
		String[] items = data.split(END_REGEX);
		for( String itemString: items ) {
			String[] item = createItem(itemString.split(DELIM_REGEX, ITEM_LENGTH));
			// createItem may return null to skip an entry.
			if( item != null ) {
				list.add(item);
			}
		}
		return list;
	}

	public String[] decodeFirst(String data) {
		String[] items = data.split(END_REGEX);
		if( items.length > 0 ) {
			// Only the first entry is parsed; "" splits into one empty element and lands here,
			// while input made only of ';' such as ";;" splits into zero items and takes the
			// fallback.
			return createItem(items[0].split(DELIM_REGEX, ITEM_LENGTH));
		} else {
			// Creates new item instead of returning null.
			return new String[ITEM_LENGTH + 1];
		}
	}

	/**
	 * parts has one element when the entry contains no '|', otherwise two: the key and the rest of
	 * the entry.
	 */
	protected abstract String[] createItem(String[] parts);

}
