/*
 * Marks a numeric literal in the statement field. The first character must be a start for
 * NumericWordDetector, and the token then runs over its part characters. It stops at end of input,
 * at a non-part character, or where the read reaches column 73.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.NumericWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 数値ワードの検出を実装しています。
 *
 */
public class NumericWordRule extends AbstractRule {

    /*
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector wordDetector = new NumericWordDetector();

    /**
     * 数値ワードを示すオブジェクトのコンストラクタです。
     * @param token
     */
    public NumericWordRule(IToken token) {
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
        // Columns below 6 hold the label and continuation fields and columns past 72 are out of
        // bounds, so numbers are only started from column 6 to 72.
        if ((scanner.getColumn() < 6) || 
            (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT)) {
            return Token.UNDEFINED;
        }

        char c = (char) scanner.read();
        
        if (!wordDetector.isWordStart(c)) {
            scanner.unread();
            return Token.UNDEFINED;
        }
        
        StringBuffer buf = new StringBuffer();
        do {
            if ((scanner.getColumn() > 6) && (wordDetector.isWordPart(c))) {
                buf.append(c);
            }
            c = (char) scanner.read();
        } while ((c != (char) ICharacterScanner.EOF) && (scanner.getColumn() < 73)  && (wordDetector.isWordPart(c)));

        // The character that ended the loop is pushed back and is not part of the number.
        scanner.unread();
        return getSuccessToken();
    }
}
