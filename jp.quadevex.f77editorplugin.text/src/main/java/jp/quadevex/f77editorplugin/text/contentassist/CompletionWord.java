/*
 * Holds one candidate word with its description, matches it against typed text, and orders
 * candidates by the concatenation of word and description.
 */
package jp.quadevex.f77editorplugin.text.contentassist;

import jp.quadevex.f77editorplugin.text.preference.DefinitionWord;

public class CompletionWord implements Comparable<CompletionWord> {
	
	private static final String SPACE = " ";
	
	private String fReplaceWord;
	private String fDescription;
	
	/** 並び順の比較キー（置換語と説明の連結） */
	private String fCompareKey;
	
	public CompletionWord(String word, String description) {
		this.fReplaceWord = word;
		this.fDescription = description;
		this.fCompareKey = fReplaceWord.concat(fDescription);
	}
	
	public CompletionWord(DefinitionWord word) {
		this(word.getName(), word.getDescription().concat(SPACE).concat(word.getParams()));
	}

	/**
	 * 先頭のみ大文字にした説明を返す
	 * @return 説明
	 */
	public String getDescription() {
		// Uppercases the first character, lowercases the rest and puts exactly one space after
		// every comma: "INTEGER" gives "Integer", and "ABC,D" gives "Abc, d".
		if (fDescription.length() > 0) {
			return new StringBuilder()
				.append(fDescription.substring(0, 1).toUpperCase())
				.append(fDescription.substring(1).replaceAll(",[ ]*", ", ").toLowerCase())
				.toString();
		} else {
			return fDescription;
		}
	}
	
	/**
	 * 補完対象文字列の大小文字に合わせた置換語を返す
	 * @param qualifier 補完対象文字列
	 * @return 置換語、一致しない場合はnull
	 */
	public String getReplaceWord(String qualifier) {
		// The returned case follows the qualifier: for stored ABS, the qualifier ab gives abs, AB
		// gives ABS, and a mixed-case Ab gives the stored spelling through the later checks.
		if (fReplaceWord.toUpperCase().startsWith(qualifier)) {
			return fReplaceWord.toUpperCase();
		} else if (fReplaceWord.toLowerCase().startsWith(qualifier)) {
			return fReplaceWord.toLowerCase();
		} else if (fReplaceWord.startsWith(qualifier.toUpperCase())){
			return fReplaceWord;
		} else if (fReplaceWord.startsWith(qualifier.toLowerCase())){
			return fReplaceWord;
		}
		return null;
	}
	
	@Override
	public int compareTo(CompletionWord object) {
		return this.fCompareKey.compareTo(object.fCompareKey);
	}
}
