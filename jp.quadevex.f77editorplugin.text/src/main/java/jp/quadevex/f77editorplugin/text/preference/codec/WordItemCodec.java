/*
 * Encodes and decodes word entries stored as word and category pairs. Decoded items are widened to
 * the word, the localized category label and the raw category. parseCategories lists the distinct
 * categories found in an encoded string.
 */
package jp.quadevex.f77editorplugin.text.preference.codec;

import java.util.Collection;
import java.util.ResourceBundle;
import java.util.TreeSet;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.core.internal.preference.PreferenceCodec;

/**
 * 単語データのエンコード・デコードを行うクラス
 * 
 */
public class WordItemCodec
		extends PreferenceCodec
		implements IPreferenceCodec {

	/**
	 * 展開後の配列の「単語」のインデックス
	 */
	public static final int INDEX_WORD = 0;

	/**
	 * 展開後の配列の「カテゴリ」のインデックス
	 */
	public static final int INDEX_CATEGORY = 1;

	/**
	 * デフォルトコンストラクタ
	 */
	public WordItemCodec() {
		super();
	}

	/**
	 * リソースバンドル用コンストラクタ
	 * 
	 * @param bundle リソースバンドル
	 * @param prefix 取り出す項目の接頭辞
	 */
	public WordItemCodec(final ResourceBundle bundle, final String prefix) {
		super(bundle, prefix);
	}

	/*
	 * (非 Javadoc)
	 * @see jp.quadevex.f77editorplugin.core.internal.preference.PreferenceCodec#createItem(java.lang.String[])
	 */
	protected String[] createItem(final String[] elements) {
		String[] item = null;
		// A record with only a word gets an empty label and an empty category. A record with more
		// than two fields yields null.
		switch (elements.length - 1) {
		case 0:
			item = new String[] {elements[0], "", ""};
			break;
		case 1:
			item = new String[] {elements[0], localize(elements[1]),
					elements[1]};
			break;
		}
		return item;
	}

	/**
	 * エンコードされたデータからカテゴリ名を取得する
	 * 
	 * @param data エンコードされたデータ
	 * @return カテゴリ名配列
	 */
	public String[] parseCategories(final String data) {
		// The TreeSet drops duplicates and sorts the names, so the result comes out in ascending
		// string order. Records without a category field are skipped, and empty input gives an
		// empty array.
		Collection<String> categories = new TreeSet<String>();
		String[] parts = data.split(END_REGEX);
		for (String item : parts) {
			String[] elems = item.split(DELIM_REGEX);
			if (elems.length > 1) {
				categories.add(elems[INDEX_CATEGORY]);
			}
		}

		return categories.toArray(new String[categories.size()]);
	}

}
