package jp.quadevex.f77editorplugin.text;

/**
 * エディタのパーティションに関する型を追跡するためのインタフェース
 *
 */
public interface IContentType {

	/** 空白文字 **/
	public static final String WHITESPACE = "__f77_whitespace";
	/** コメント **/
	public static final String COMMENT = "__f77_comment";
	/** ステートメント全体 */
	public static final String STATEMENT = "__f77_statement";
	// Statement内部の要素
	/** ステートメント構造を表す単語(CALLやGOTOなど) */
	public static final String STATEMENT_SYNTAX = "__f77_statement_syntax";
	/** ステートメントの変数や定数などの単語 */
	public static final String STATEMENT_WORD = "__f77_statement_word";
	/** ステートメントの数値 */
	public static final String STATEMENT_NUMERIC = "__f77_statement_numeric";
	/** ステートメントのラベル */
	public static final String STATEMENT_LABEL = "__f77_statement_label";
	/** ステートメントの名前(サブルーチン名、構造体名など) */
	public static final String STATEMENT_BLOCKNAME = "__f77_statement_blockname";
	/** ステートメントの関数 */
	public static final String STATEMENT_FUNCTION = "__f77_statement_function";
}
