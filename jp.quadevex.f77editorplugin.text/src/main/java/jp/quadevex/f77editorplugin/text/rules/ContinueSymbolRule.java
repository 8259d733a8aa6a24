/*
 * Marks the continuation character of a fixed-form line: a single character at column 5 (the sixth
 * column, counted from 0) that ContinueWordDetector accepts as a word part.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.ContinueWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 継続記号用のルールです。
 *
 */
public class ContinueSymbolRule extends AbstractRule {

    /*
     * ワードを判定する interface です。
     * このクラスを識別子として、ScannerはこのクラスのTokenのアトリビュートで
     * シンタックスハイライトを描画します。
     */
    private IWordDetector wordDetector = new ContinueWordDetector();

    /**
     * コンストラクタです。
     * @param token
     */
    public ContinueSymbolRule(IToken token) {
        super(token);
    }

    /**
     * コンテキストを解析するメソッドです。<br>
     * 解析できたコンテキストはIToken（アトリビュート）が返されます。
     * 
     * @param scanner ドキュメントのスキャナ インターフェイス
     * @param resume 継続一貫行を判定するフラグ
     * @return 読み込んだ単語が正常に処理されたかの状態を保持するToken
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume) {
        
        // The column is taken before reading, because read advances it.
        int col = scanner.getColumn();
        char c = (char) scanner.read();
        // A match consumes exactly one character; in any other column, or for a rejected
        // character, the read is undone so the next rule starts at the same position.
        if ((col == 5) && (wordDetector.isWordPart(c))) {
            return getSuccessToken();
        } else {
            scanner.unread();
            return Token.UNDEFINED;
        }
    }
}
