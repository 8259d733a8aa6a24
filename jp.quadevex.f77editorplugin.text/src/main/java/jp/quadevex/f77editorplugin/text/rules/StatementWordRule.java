/*
 * Marks a word in the statement field, columns 6 to 72. A character FortranWordDetector accepts as
 * a start begins the token, and every following character it accepts as a part is included, until
 * end of input.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.FortranWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * SyntaxWordを検出するためのルールです。<br>
 * 
 */
public class StatementWordRule extends AbstractRule {

    /*
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    protected IWordDetector wordDetector = new FortranWordDetector();

    /**
     * SyntaxWordを検出するルールのコンストラクタです。
     * @param token ルールが合致した場合に返すトークンです。
     */
    public StatementWordRule(IToken token) {
        super(token);
    }

    /**
     * コンテキストを解析するメソッドです。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行の判定フラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        // Outside columns 6 to 72 the rule does not apply.
        if ((scanner.getColumn() < 6) || (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT)) {
            return Token.UNDEFINED;
        }

        char c = (char) scanner.read();
        
        // A non-start character is unread and the rule fails without consuming anything.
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
        } while ((c != (char) ICharacterScanner.EOF) && (wordDetector.isWordPart(c)));
        // The first non-word character is pushed back for the next rule.
        scanner.unread();
        return getSuccessToken();
    }

}
