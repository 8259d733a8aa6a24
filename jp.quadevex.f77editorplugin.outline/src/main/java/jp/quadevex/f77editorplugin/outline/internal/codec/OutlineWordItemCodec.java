/*
 * Decodes outline word preference entries, each a word with an optional category, into items and
 * into a sorted list of categories.
 */
package jp.quadevex.f77editorplugin.outline.internal.codec;

import java.util.Collection;
import java.util.ResourceBundle;
import java.util.TreeSet;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.core.internal.preference.PreferenceCodec;

public class OutlineWordItemCodec extends PreferenceCodec implements IPreferenceCodec {
   
	public static final int INDEX_WORD = 0;
	public static final int INDEX_CATEGORY = 1;

	//コンストラクタ
	public OutlineWordItemCodec() {
	}
	
	public OutlineWordItemCodec(ResourceBundle bundle, String prefix) {
		super(bundle, prefix);
	}

	protected String[] createItem(String[] elements) {
		String[] item;
		// The field count minus one picks the case. ["X"] gives ["X","",""], ["X","c"] gives ["X",
		// localized "c", "c"], and three or more fields give null.
		switch (elements.length - 1) {
			case INDEX_WORD:
				item = new String[] { elements[INDEX_WORD], "", "" };
				break;
			case INDEX_CATEGORY:
				item = new String[] { elements[INDEX_WORD], localize(elements[INDEX_CATEGORY]), elements[INDEX_CATEGORY] };
				break;
			default:
				item = null;
		}
		return item;
	}

	public String[] parseCategories(String data) {
		// The TreeSet drops duplicates and keeps categories sorted; entries with only a word add
		// nothing.
		Collection<String> categories = new TreeSet<String>();
		for (String item : data.split(END_REGEX)) {
			String[] elems = item.split(DELIM_REGEX);
			if (elems.length > 1) {
				categories.add(elems[INDEX_CATEGORY]);
			}
		}
		return categories.toArray(new String[categories.size()]);
	}

}
