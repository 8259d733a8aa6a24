/*
 * Base for rules that read one Fortran word inside the statement field and succeed only when a
 * subclass's isDefinitionWord accepts it. While reading, whitespace is let through as long as the
 * text so far is a strict part of a defined word, so keywords written with blanks still match; on
 * failure every character read is pushed back.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.FortranWordDetector;
import jp.quadevex.f77editorplugin.text.detectors.WhitespaceDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 定義された単語からキーワードを検出するためのルールの抽象クラスです。
 * 
 */
public abstract class WordMatchRule extends AbstractRule {

  private IWordDetector wordDetector;
  
  private IWhitespaceDetector whitespaceDetector;

  /**
   * コンストラクタ。
   * 
   * @param successToken
   *          ルールが成功した際に返されるトークン
   */
  public WordMatchRule(IToken successToken) {
    super(successToken);
    this.wordDetector = new FortranWordDetector();
    this.whitespaceDetector = new WhitespaceDetector();
  }

  @Override
  public IToken evaluate(ICharacterScanner scanner, boolean resume) {
    // Only positions from 0-based column 6 up to OutOfBoundsRule.COLUMN_LIMIT_STATEMENT are tried.
    if ((scanner.getColumn() < 6) || (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT))
    {
      return Token.UNDEFINED;
    }
    
    // get single word from current location
    int count = 0; // the number of unread characters
    // Stepping back one and rereading yields the character before the current one without moving,
    // so a word is never matched from its middle.
    scanner.unread();

    char pre = (char) scanner.read();
    char c = (char) scanner.read();
    count++;

    if (!this.wordDetector.isWordStart(c) || this.wordDetector.isWordPart(pre)) {
      scanner.unread();
      return Token.UNDEFINED;
    }
    
    StringBuffer buf = new StringBuffer();
    // Whitespace passes isWordPart but is not appended, so with GOTO but not GO among the defined
    // words, "GO TO" collects as "GOTO"; characters past the 72nd column end the word.
    do {
      if ((scanner.getColumn() > 6) && this.wordDetector.isWordPart(c))
      {
        buf.append(c);
      }
      
      c = (char) scanner.read();
      count++;
    } while ((c != (char) ICharacterScanner.EOF) && (scanner.getColumn() < 73) &&
      isWordPart(c, buf));
    
    if (isDefinitionWord(buf.toString()))
    {
      scanner.unread();
      return getSuccessToken();
    }
    else
    {
      // count equals every read made since the start position, so unreading that many times
      // restores the start.
      for (int i = 0; i < count; ++i)
      {
        scanner.unread();
      }
      return Token.UNDEFINED;
    }
  }
  
  private boolean isWordPart(char c, CharSequence preSequence)
  {
    if (this.wordDetector.isWordPart(c))
    {
      return true;
    }
    else if (!this.whitespaceDetector.isWhitespace(c))
    {
      return false;
    }
    else
    {
      if (isDefinitionWord(preSequence.toString()))
      {
        return false;
      }
      else if (isDefinitionWordPart(preSequence.toString().toUpperCase()))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  protected abstract boolean isDefinitionWord(String word);

  protected abstract boolean isDefinitionWordPart(String word);
}
