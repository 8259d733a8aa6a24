/*
 * Consumes a run of whitespace characters and reports it with the token given at construction.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.WhitespaceDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * 空白文字を検出するルール
 * 
 */
public class WhitespaceRule extends AbstractRule {
  private final WhitespaceDetector whitespaceDetector;
  
  /**
   * コンストラクタ。
   * 
   * @param successToken ルールが成功した際に返されるトークン
   */
  public WhitespaceRule(IToken successToken) {
    super(successToken);
    this.whitespaceDetector = new WhitespaceDetector();
  }
  
  public IToken evaluate(ICharacterScanner scanner, boolean resume) {
    char c = (char)scanner.read();
    // A non-whitespace first character is pushed back so the scanner stands where it started and
    // the next rule can try it.
    if (!this.whitespaceDetector.isWhitespace(c)) {
      scanner.unread();
      return Token.UNDEFINED;
    }
    
    // read to the last whitespace
    do {
      c = (char)scanner.read();
    } while ((c != (char) ICharacterScanner.EOF) && this.whitespaceDetector.isWhitespace(c));
    // The read that ended the loop, a non-whitespace character or EOF, is pushed back so the token
    // ends on the last whitespace.
    scanner.unread();
    
    return getSuccessToken();
  }
}
