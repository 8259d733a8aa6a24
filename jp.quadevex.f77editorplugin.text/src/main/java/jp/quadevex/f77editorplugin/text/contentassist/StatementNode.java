/*
 * Collects one statement's type keyword, label and declared names, then turns each name into a
 * CompletionWord described by the statement type. setType uppercases and trims, so lookups through
 * getType see e.g. INTEGER whatever the source case.
 */
package jp.quadevex.f77editorplugin.text.contentassist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * パーティションのステートメント部をパースしたステートメントの構造を保存するノード<br>
 * パースされたステートメントは、ステートメントのタイプ、ラベル、変数を保持することができる。<br>
 * {@link StatementNode}からは{@link CompletionWord}インスタンスの生成が可能。
 * @see CompletionWord
 */
public class StatementNode {
	
	/**
	 * 配列ステートメントのタイプ定義用正規表現Pattern
	 */
	private static Pattern REGEX_ARRAY_WORD = Pattern.compile("(.+)(\\(.*\\))");

	/**
	 * 行頭にあるラベル
	 */
	private String fStatementLabel;
	/**
	 * ステートメントのキーワード（タイプ表示）
	 */
	private String fStatementType;
	/**
	 * ステートメント内の変数宣言
	 */
	private Collection<String> fVariables = new LinkedList<String>();

	/**
	 * ステートメントのラベル部分を参照する
	 * @return
	 */
	public String getLabel() {
		return this.fStatementLabel;
	}
	
	/**
	 * ステートメントのラベルを上書きする
	 * @param label
	 */
	public void setLabel(String label) {
		this.fStatementLabel = label.trim();
	}

	/**
	 * ステートメントのタイプを参照する
	 * @return
	 */
	public String getType(){
		// Returns "" while no type has been set.
		return (this.fStatementType != null)? this.fStatementType: "";
	}
	
	/**
	 * ステートメントのタイプを上書きする
	 * @param type
	 */
	public void setType(String type) {
		this.fStatementType = type.toUpperCase().trim();
	}
	
	/**
	 * このノードの変数からCompletionWordを生成して返す
	 * @return
	 */
	public CompletionWord[] createCompletionWords(){
		Collection<CompletionWord> list = new ArrayList<CompletionWord>();
		Matcher m = null;
		for (String v : this.fVariables) {
			String w, d;
			// The greedy first group backs off to the last opening parenthesis that still lets the
			// rest end in a closing one. Under INTEGER, A(10,20) gives word A with description
			// INTEGER (10,20), while a name without parentheses keeps the bare type.
			if ((m = REGEX_ARRAY_WORD.matcher(v)).matches()) {
				w = m.group(1);
				d = new StringBuilder()
					.append(this.fStatementType)
					.append(" ")
					.append(m.group(2))
					.toString();
			} else {
				w = v;
				d = this.fStatementType;
			}
			list.add(new CompletionWord(w, d));
		}
		return list.toArray(new CompletionWord[list.size()]);
	}
	
	/**
	 * このノードの変数セットへ、語を変数として追加する<br>
	 * 語は{@link CompletionWord}を作成するための変数となる
	 * @param word
	 */
	public void addVariable(String word) {
		// Names are trimmed before storing and kept in insertion order.
		this.fVariables.add(word.trim());
	}
}
