/*
 * Shared token constants, each carrying an IContentType string as its data; StatementParser
 * compares the tokens its scanner returns against these to sort a statement's words into type,
 * label and variables.
 */
package jp.quadevex.f77editorplugin.text;

import org.eclipse.jface.text.rules.Token;

public class TokenProvider {

	/** ステートメント構造を表す単語(CALLやGOTOなど) */
	public static final Token STATEMENT_SYNTAX_WORD = new Token(IContentType.STATEMENT_SYNTAX);
	/** ステートメント構造を表す関数 */
	public static final Token STATEMENT_FUNCTION_NAME = new Token(IContentType.STATEMENT_FUNCTION);
	/** ステートメントの変数や定数などの単語 */
	public static final Token STATEMENT_WORD = new Token(IContentType.STATEMENT_WORD);
	/** ステートメントの数値 */
	public static final Token STATEMENT_NUMERIC = new Token(IContentType.STATEMENT_NUMERIC);
	/** ステートメントのラベル */
	public static final Token STATEMENT_LABEL = new Token(IContentType.STATEMENT_LABEL);
	/** ステートメントの名前(サブルーチン名、構造体名など) */
	public static final Token STATEMENT_BLOCKNAME = new Token(IContentType.STATEMENT_BLOCKNAME);
}
