/*
 * Holds one keyword definition built from a decoded preference item. The constructor takes a word
 * at index 0, a description at 1 and a category at 2, splits any trailing parenthesized parameter
 * list off the word, and keeps the kind it is given. Lookups use the upper-cased name, plus a
 * space-free second key when the name contains a space, and isDeclaration tests the category.
 */
package jp.quadevex.f77editorplugin.text.preference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * キーワード定義が保持できる単語情報
 *
 * <p>キーワード名やパラメータのほかに種別、解説も持つことができる
 *
 */
public class DefinitionWord {
	/**
	 * 単語種別
	 */
	public enum Type {
		/** 
		 * コードで使用できる文法種別。
		 * 予測型文法では文法種別をTypeで判別し、Categoryは未使用。
		 **/
		SYNTAXWORD,
		/** アウトラインに表示する単語。(file,function,method) */
		OUTLINEWORD,
		/** 
		 * アウトラインに表示する関数。(function,subroutine)
		 * 予測型文法ではこの種別を使用し、文法上の種別はCategoryに記述する。
		 **/
		FUNCTION
	};

	/** パラメーター付単語のパターン(`A(B)`形式) */
	private static Pattern REGEX_PARAMED_WORD = Pattern.compile("(.+)(\\(.*\\))");
	/** 区切り文字(aliasに使用) */
	public static final String SPACE = " ";

	private Type fType;

	private String fName;

	private String fParams;

	private String fCategory;

	private String fDescription;

	/**
	 * コンストラクタ
	 * 
	 * @param type 単語種別
	 * @param definitions
	 *            設定値。インデックスは以下の通り。
	 *            <ul>
	 *            <li>0:単語(またはパラメーター付単語)</li>
	 *            <li>1:解説</li>
	 *            <li>2:カテゴリ</li>
	 *            </ul>
	 */
	public DefinitionWord(final Type type, final String[] definitions) {
		fType = type;

		fName = definitions[0];
		fDescription = definitions[1];
		fCategory = definitions[2];

		// A word that ends in a parenthesized part is split so that the parentheses stay with the
		// parameters: "ABS(X)" gives name "ABS" and params "(X)". A word with no such suffix keeps
		// its full text and gets empty params.
		Matcher m = REGEX_PARAMED_WORD.matcher(definitions[0]);
		if ( m.matches() ) {
			fName = m.group(1);
			fParams = m.group(2);
		} else {
			fName = definitions[0];
			fParams = "";
		}
	}

	/**
	 * 指定した種別と一致するかを判別する
	 * 
	 * @param type 種別
	 * @return 指定した種別と一致する場合はtrue
	 */
	public boolean hasType(final Type type) {
		if ( fType == type ) {
			return true;
		}
		return false;
	}

	public Type getType() {
		return fType;
	}

	public String getName() {
		return fName;
	}

	public String getParams() {
		return fParams;
	}

	public String getCategory() {
		return fCategory;
	}

	public String getDescription() {
		return fDescription;
	}

	/**
	 * このインスタンスのキー情報を返す
	 *  
	 * @return キー情報
	 */
	public String getKey() {
		// Upper-casing makes lookups independent of case: the words "read" and "READ" both give
		// the key "READ".
		return fName.toUpperCase();
	}

	/**
	 * このインスタンスがAlias情報を持つかを返す
	 * 
	 * @return Alias情報を持つ場合はtrue
	 */
	public boolean hasAlias() {
		return fName.contains(SPACE);
	}

	/**
	 * このインスタンスのaliasキー情報を返す
	 *  
	 * @return キー情報
	 */
	public String getAliasKey() {
		// Removing every space gives the alias: the name "GO TO" yields "GOTO", while getKey still
		// gives "GO TO".
		return fName.replace(SPACE, "").toUpperCase();
	}

	/**
	 * 予測型文法でこの単語が宣言を示す単語か否かを返す
	 * 
	 * @return 宣言を示す単語はtrue
	 */
	public boolean isDeclaration() {
		return "declaration".equals(fCategory);
	}

}
