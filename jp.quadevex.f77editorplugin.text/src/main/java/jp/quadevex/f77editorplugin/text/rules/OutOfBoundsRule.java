/*
 * Marks the text from column 72 to the end of the line as one token, so the part beyond the
 * fixed-form statement field can be shown like a comment. COLUMN_LIMIT_STATEMENT is the bound that
 * the other rules here compare getColumn against.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.EOLDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * Fortranはシンタックス仕様上、72桁目までが判定対象となります。<br>
 * そのため、72桁目以降の部分をコメントと同様に表現します。<br>
 *
 */
public class OutOfBoundsRule extends AbstractRule {

    /**
     * ステートメントとして判定する桁数の上限です。
     */
    public static final int COLUMN_LIMIT_STATEMENT = 72;

    private IWordDetector eolDetector = new EOLDetector();

    /**
     * コンストラクタです。
     * @param token
     */
    public OutOfBoundsRule(IToken token) {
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
        // Left of column 72 the rule does not apply.
        if (scanner.getColumn() < COLUMN_LIMIT_STATEMENT) {
            return Token.UNDEFINED;
        }

        char c0 = (char) scanner.read();
        // If the line ends exactly at the limit there is nothing to mark, and the end-of-line
        // character is left for other rules.
        if (eolDetector.isWordStart(c0)) {
            scanner.unread();
            return Token.UNDEFINED;
        }

        char c1;
        // Reads until a character EOLDetector accepts as a word part; that end-of-line character
        // is consumed into the token.
        do {
            c1 = (char) scanner.read();
        } while (!eolDetector.isWordPart(c1));

        return getSuccessToken();
    }
}
