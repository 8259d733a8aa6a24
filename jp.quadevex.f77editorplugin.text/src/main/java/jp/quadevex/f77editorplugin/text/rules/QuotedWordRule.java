/*
 * Marks an apostrophe-quoted character constant in the statement field; a doubled quote '' inside
 * it is an escaped quote and does not end it. When the constant runs past column 72, isResumed and
 * the pending escape count are saved, so a later call with resume true continues it on the next
 * line.
 */
package jp.quadevex.f77editorplugin.text.rules;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * クオートを用いた文字の定数を処理するルールクラスです。
 *
 */
public class QuotedWordRule extends AbstractRule {

    /**
     * Only the apostrophe counts as a quote symbol.
     */
    private static final String QUOTE_SYMBOLS = "\'"; //$NON-NLS-1$

    /**
     * 継続一貫行を跨いだ場合のエスケープの残りカウントを保持します。
     */
    private int resumedEscapeCount = 0;

    /**
     * コンストラクタです。
     * @param token　ルールが一致した場合に返すトークン（アトリビュート）
     */
    public QuotedWordRule(IToken token) {
        super(token);
    }

    /**
     * コンテキストを解析するメソッドです。<br>
     * 解析できたコンテキストはIToken（アトリビュート）が返されます。<br>
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        // Columns 0 to 5 and columns past 72 are outside the statement field.
        if ((scanner.getColumn() < 6) || (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT)) {
            return Token.UNDEFINED;
        }
        
        char c;
        // A resumed call is already inside an open constant, so it skips looking for the opening
        // quote.
        if (resume) {
            searchEndForQuoteStyle(scanner);
            return getSuccessToken();
        } else {
            c = (char) scanner.read();
            if ((scanner.getColumn() > 6) && (isQuoteSymbol(c))){
                searchEndForQuoteStyle(scanner);
                return successToken;
            } else {
                scanner.unread();
                return Token.UNDEFINED;
            }
        }
    }

    /**
     * クオートの対の終端を探します。
     * @param scanner ドキュメントのスキャナ インターフェイス
     */
    private void searchEndForQuoteStyle(ICharacterScanner scanner) {
        int escapeCount = 0;
        char c;
        char c1;

        // The saved countdown is restored only when the previous call stopped at the line limit.
        if (isResumed) {
            escapeCount = resumedEscapeCount;
        }
        
        do {
            if (escapeCount > 0) {
                escapeCount--;
            }
            c = (char)scanner.read();
            // End of input leaves the constant unclosed and ends the token there.
            if (c == (char) ICharacterScanner.EOF) {
                break;
            }
            // Peeks at the next character without consuming it, to detect a doubled quote.
            c1 = (char)scanner.read();
            scanner.unread();
            if ((escapeCount == 0) && (isQuoteSymbol(c)) && (isQuoteSymbol(c1))) {
                escapeCount = 2;
            }
            // Past the limit the method stops and saves the state for the continuation line.
            if (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT) {
                this.isResumed = true;
                this.resumedEscapeCount = escapeCount;
                return;
            }
        } while ((escapeCount != 0) || (!isQuoteSymbol(c)));
        this.isResumed = false;
    }

    /**
     * 一致するクオート文字を判定します。
     * @param c 判定する文字
     * @return 引数の文字がクオートである場合は true
     */
    private boolean isQuoteSymbol(char c) {
        if (QUOTE_SYMBOLS.indexOf(c) != -1) {
            return true;
        }

        return false;
    }
}
