/*
 * Encodes and decodes function entries. The stored key is the name followed by its parameter list
 * in parentheses, and the value is the category. put(name, params, category) builds that key, and
 * createItem takes it apart again into name, parameters without parentheses, and category.
 */
package jp.quadevex.f77editorplugin.text.preference.codec;

import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.f77editorplugin.core.internal.preference.IPreferenceCodec;
import jp.quadevex.f77editorplugin.core.internal.preference.PreferenceCodec;

/**
 * 式・関数データのエンコード・デコードを行うクラス
 * 
 * <p>パラメータ付単語で構成された単語 コード出力時には引数付き単語をキー、カテゴリを値とする。
 * キーはデコード時に分離され、単語とパラメータに分けられる。
 * 
 */
public class FunctionItemCodec extends PreferenceCodec implements
		IPreferenceCodec {
	/**
	 * 引数配列上の"単語"のインデックス
	 */
	public static final int INDEX_NAME = 0;

	/**
	 * 引数配列上の"カテゴリ"のインデックス
	 */
	public static final int INDEX_CATEGORY = 1;

	/** パラメータの分離用パターン */
	private static final Pattern PARAM_PATTERN = Pattern.compile("(.+)\\((.*)\\)");

	/**
	 * デフォルトコンストラクタ
	 */
	public FunctionItemCodec() {
		super();
	}

	/**
	 * リソースバンドル用コンストラクタ
	 * 
	 * @param bundle リソースバンドル
	 * @param prefix 取り出す項目の接頭辞
	 */
	public FunctionItemCodec(final ResourceBundle bundle,
			final String prefix) {
		super(bundle, prefix);
	}

	/**
	 * 単語と付加情報をコードに追加する
	 * 
	 * @param name 単語
	 * @param params パラメータ
	 * @param category カテゴリ
	 */
	public void put(final String name, final String params,
			final String category) {
		// For example, put("MOD", "A,B", "intrinsic") stores the key "MOD(A,B)". Empty params
		// still give "MOD()".
		String key = name + "(" + params + ")";
		put(key, category);
	}

	/**
	 * 展開された項目からインスタンスを生成する。<br/>
	 * {@link PreferenceCodec#createItem(String[])}の実装。
	 * 
	 * <p>設定される値は以下の通り。</p>
	 * <li>0:単語</li>
	 * <li>1:パラメータ</li>
	 * <li>2:カテゴリ</li>
	 * 
	 * @param elements 項目
	 * @return 生成した項目データ。インスタンスが生成できない場合はnull
	 */
	protected String[] createItem(final String[] elements) {
		String[] item = null;
		String name = "";
		String param = "";
		String category = "";
		
		// One element means there is no category, and two mean key plus category. Case 1 falls
		// through into case 0 so that both share the name parsing. Any other length leaves item
		// null.
		switch (elements.length - 1) {
		case 1:
			category = elements[INDEX_CATEGORY];
		case 0:
			// Group 2 excludes the parentheses: "MOD(A,B)" gives "MOD" and "A,B", and "ABS()"
			// gives "ABS" and "". "()" does not match, because the name needs at least one
			// character.
			Matcher m = PARAM_PATTERN.matcher(elements[0]);
			if ( m.matches() ) {
				if ( m.groupCount() > 0 ) {
					name = m.group(1);
				}
				if ( m.groupCount() > 1 ) {
					param = m.group(2);
				}
			} else {
				// パラメータなし
				name = elements[0];
			}
			item = new String[] {name, param, category};
		}
		return item;
	}

}
