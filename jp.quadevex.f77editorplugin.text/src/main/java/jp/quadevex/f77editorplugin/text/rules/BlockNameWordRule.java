/*
 * Token rule for a word in the statement field, columns 6 to 72 counted from 0. When the word
 * crosses column 72 it sets isResumed, so a later call with resume true can continue the word on
 * the next line.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.BlockNameWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * Block名を検出するためのルールです。
 *
 */
public class BlockNameWordRule extends AbstractRule {

    /**
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector wordDetector = new BlockNameWordDetector();

    /**
     * コンストラクタです。
     * @param token 
     */
    public BlockNameWordRule(IToken token) {
        super(token);
    }

    /**
     * コンテキストを解析するメソッドです。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        // Columns 0 to 5 hold the label and continuation fields, and columns past the limit are
        // out of bounds, so no word is taken there.
        if ((scanner.getColumn() < 6) || (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT)) {
            return Token.UNDEFINED;
        }

        char c = (char) scanner.read();
        
        // When resuming a word cut at the limit, the first character does not have to be a word
        // start.
        if (!resume && !wordDetector.isWordStart(c)) {
            scanner.unread();
            return Token.UNDEFINED;
        }
        
        do {            
            // Crossing column 72 inside the word ends the token at that point and marks it as
            // carried over to the continuation.
            if (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT) {
                this.isResumed = true;
                return getSuccessToken();
            }

            c = (char) scanner.read();
        } while ((c != (char) ICharacterScanner.EOF) && (wordDetector.isWordPart(c)));
        // The word ended inside the field, so there is nothing to carry over.
        this.isResumed = false;
        return getSuccessToken();
    }

}
