/*
 * Marks a statement label in the label field of a fixed-form line. Starting from column 0 to 5, it
 * takes characters LabelWordDetector accepts until end of input, a rejected character, or a read
 * that reaches column 7. The resume flag is ignored.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.LabelWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * Statement Labelを判定するルールクラスです。
 *
 */
public class StatementLabelRule extends AbstractRule {

    /*
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector syntaxLabelDetector = new LabelWordDetector();

    /**
     * コンストラクタです。
     * @param token　ルールが一致した場合に返すトークン（アトリビュート）
     */
    public StatementLabelRule(IToken token) {
        super(token);
    }


    /**
     * コンテキストを解析するメソッドです。<br>
     * 解析できたコンテキストはIToken（アトリビュート）が返されます。<br>
     * なお、Resume状態の判定は行いません。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        // A label can only start in columns 0 to 5.
        if ((scanner.getColumn() < 0) || (scanner.getColumn() > 5)) {
            return Token.UNDEFINED;
        }

        char c = (char) scanner.read();
        
        if (!syntaxLabelDetector.isWordStart(c)) {
            scanner.unread();
            return Token.UNDEFINED;
        }

        do {
            c = (char) scanner.read();
        } while ((c != (char) ICharacterScanner.EOF) && (scanner.getColumn() < 7) &&(syntaxLabelDetector.isWordPart(c)));
        // The character that ended the loop is pushed back for the next rule.
        scanner.unread();
        return getSuccessToken();
    }

}
