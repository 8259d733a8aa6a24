/*
 * Marks a comment that begins partway along a line. A character InlineCommentWordDetector accepts
 * as a start opens the token, and every following character it accepts as a part is included. The
 * rule checks no column and ignores the resume flag.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.InlineCommentWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 行途中から始まるコメント行を処理するためのルールです。
 *
 */
public class InlineCommentRule extends AbstractRule {

    /**
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector wordDetector = new InlineCommentWordDetector();

    /**
     * インラインコメントのルールを示すオブジェクトのコンストラクタです。<br>
     * @see InlineCommentWordDetector
     * @param successToken
     */
    public InlineCommentRule(IToken successToken) {
        super(successToken);
    }

    /**
     * コンテキストを解析するメソッドです。
     * 行末までコメント文字であるかの検査を行い、正しければTokenを返します。<br>
     * Resumeフラグの判定は行いません。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        char c = (char) scanner.read();
        
        // If the character is not a comment start, it is unread and the rule fails without
        // consuming anything.
        if (!wordDetector.isWordStart(c)) {
            scanner.unread();
            return Token.UNDEFINED;
        }
        do {
            // The first character the detector rejects ends the loop and is unread, so it stays
            // outside the comment token.
            c = (char) scanner.read();
        } while (wordDetector.isWordPart(c));
        scanner.unread();
        return getSuccessToken();
    }

}
