package jp.quadevex.f77editorplugin.core.internal.preference;

import java.util.Collection;

/**
 * Provides encoding/decoding them, supporting localization code.
 */
public interface IPreferenceCodec {

	/**
	 * Used as the split limit: only the first "|" separates key from value, so a value may contain
	 * "|".
	 */
	static final int ITEM_LENGTH = 2; // Preference field + description
	static final String DELIM = "|";
	/**
	 * Brackets make "|" literal; a bare "|" regex would split between every character.
	 */
	static final String DELIM_REGEX  = "[" + DELIM + "]{1}";
	static final String END = ";";
	static final String END_REGEX = "[" + END + "]{1}";

	void setPrefix(String prefix);

	void put(String key, String value);

	/**
	 * Context is provided by {@link #setPrefix(String)}.
	 */
	String localize(String string);

	/** <key>|<value0>;..;<key>|<valueN>; */
	String encode();

	/**
	 * @return List of items created from each entry.
	 */
	Collection<String[]> decode(String data);

}
