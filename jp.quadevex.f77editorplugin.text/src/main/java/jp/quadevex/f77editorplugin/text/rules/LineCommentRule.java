/*
 * Marks a full-line comment: only at column 0, a character LineCommentWordDetector accepts as a
 * start begins a token that runs over every following character it accepts as a part.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.LineCommentWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 一行コメント用のルールです。
 *
 */
public class LineCommentRule extends AbstractRule {

    /*
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector wordDetector = new LineCommentWordDetector();

    /**
     * コンストラクタです。
     * @param token
     */
    public LineCommentRule(IToken token) {
        super(token);
    }

    /**
     * コンテキストを解析するメソッドです。<br>
     * 解析できたコンテキストはIToken（アトリビュート）が返されます。<br>
     * なお、Resumeフラグは用いません。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        
        // Comment markers count only in the first column; in any other column the rule fails
        // without reading.
        if (scanner.getColumn() != 0) {
            return Token.UNDEFINED;
        }

        char c = (char) scanner.read();
        if (!wordDetector.isWordStart(c)) {
            scanner.unread();
            return Token.UNDEFINED;
        }

        // Unlike InlineCommentRule, the character that ends this loop is not unread, so it becomes
        // part of the comment token.
        do {
            c = (char) scanner.read();
        } while (wordDetector.isWordPart(c));
        return getSuccessToken();
    }
}
