/*
 * Splits a document range into partitions line by line: a statement line with the continuation
 * lines after it becomes one STATEMENT token, a run of comment lines one COMMENT token, and any
 * other line an undefined token. The range lives in pos, whose offset advances and length shrinks
 * as readLine consumes lines, while unread gives back a line belonging to the next token. setRange
 * or setPartialRange must run before nextToken, which records each span in lastPosition.
 */
package jp.quadevex.f77editorplugin.text.scanners;

import jp.quadevex.f77editorplugin.text.IContentType;
import jp.quadevex.f77editorplugin.text.detectors.CommentLineDetector;
import jp.quadevex.f77editorplugin.text.detectors.MasterStatementLineDetector;
import jp.quadevex.f77editorplugin.text.detectors.SlaveStatementLineDetector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Partitionを検出するスキャナーです。
 * 
 */
public class PartitionScanner implements IPartitionTokenScanner {

  private MasterStatementLineDetector masterStatementDetector;

  private SlaveStatementLineDetector slaveStatementDetector;
  
  private CommentLineDetector commentDetector;

  /** ドキュメント */
  private IDocument doc;

  /** 範囲 */
  private Position pos;

  /** 最後に返されたトークン */
  private IToken lastToken;

  /** 最後に返されたトークンの位置 */
  private Position lastPosition;

  /**
   * コンストラクタ。
   * 
   * 各行の種類を判別する detector を生成します。
   */
  public PartitionScanner() {
    this.masterStatementDetector = new MasterStatementLineDetector();
    this.slaveStatementDetector = new SlaveStatementLineDetector();
    this.commentDetector = new CommentLineDetector();
  }

  /**
   * 指定された範囲のPartitionを検出するための設定をします。
   */
  public void setPartialRange(IDocument document, int offset, int length,
      String contentType, int partitionOffset) {
    if (partitionOffset > -1) {
      // When the partition starts before offset, scanning is widened back to the partition start:
      // offset 120, partitionOffset 100 and length 30 give setRange(document, 100, 50).
      int delta = offset - partitionOffset;
      if (delta > 0) {
        setRange(document, partitionOffset, length + delta);
        return;
      }
    }
    setRange(document, offset, length);
  }

  /**
   * 対象とするContentTypeの一覧を取得します。
   */
  public static String[] getContentTypes() {
    return new String[] {IContentType.COMMENT, IContentType.STATEMENT};
  }

  public int getTokenLength() {
    // Before any token has been returned, both getters report 0.
    if (lastPosition != null) {
      return lastPosition.length;
    } else {
      return 0;
    }
  }

  public int getTokenOffset() {
    if (lastPosition != null) {
      return lastPosition.offset;
    } else {
      return 0;
    }
  }

  public void setRange(IDocument document, int offset, int length) {
    doc = document;
    pos = new Position(offset, length);
  }

  public IToken nextToken() {
    if (pos.length <= 0) {
      lastToken = Token.EOF;
    } else {
      int offset = pos.offset;
      try {
        lastToken = evaluate();
      } catch (BadLocationException e) {
        e.printStackTrace();
      }
      // evaluate has moved pos.offset past what it consumed, so the token spans from the saved
      // start to there.
      lastPosition = new Position(offset, pos.offset - offset);
    }
    return lastToken;
  }
  
  /**
   * Returns the rest of the current line from pos.offset, line delimiter included, cut to the
   * remaining range length, and consumes it; null at the document end.
   */
  private String readLine() throws BadLocationException
  {
    if(pos.offset >= doc.getLength()) return null;
    
    int line = doc.getLineOfOffset(pos.offset);
    int offset = doc.getLineOffset(line);
    int length = doc.getLineLength(line);
    
    if (offset < pos.offset) {
      length -= pos.offset - offset;
      offset = pos.offset;
    }

    if (length > pos.length) {
      length = pos.length;
    }

    String str = doc.get(offset, length);
    pos.offset += str.length();
    pos.length -= str.length();
    return str;
  }
  
  private void unread(int length)
  {
    pos.offset -= length;
    pos.length += length;
  }

  private int getColumn() throws BadLocationException {
    // Line start offset minus pos.offset is zero only when pos.offset lies at a line start and
    // negative elsewhere; callers test it only against zero.
    return doc.getLineOffset(doc.getLineOfOffset(pos.offset)) - pos.offset;
  }

  private IToken evaluate() throws BadLocationException {
    // A range starting mid-line yields the rest of that line as an undefined token, so later
    // tokens begin at line starts.
    if(getColumn() != 0)
    {
      readLine();
      return Token.UNDEFINED;
    }
    
    IToken token = Token.UNDEFINED;
    int unreadLength = 0;
    String line = readLine();

    if (masterStatementDetector.isLineStart(line))
    {
      token = new Token(IContentType.STATEMENT);
      
      // Following continuation lines join the token; the first other line is given back by unread
      // so it starts the next token, and if the document ends first nothing is given back.
      while(null != (line = readLine()))
      {
        if(!slaveStatementDetector.isLineStart(line))
        {
          unreadLength += line.length();
          break;
        }
        unreadLength = 0;
      }
      unread(unreadLength);
    }
    else if (slaveStatementDetector.isLineStart(line))
    {
      token = new Token(IContentType.STATEMENT);
      
      while(null != (line = readLine()))
      {
        if(!slaveStatementDetector.isLineStart(line))
        {
          unreadLength += line.length();
          break;
        }
        unreadLength = 0;
      }
      unread(unreadLength);
    }
    else if (commentDetector.isLineStart(line))
    {
      token = new Token(IContentType.COMMENT);
      
      // Consecutive comment lines form one token, stopping the same way.
      while(null != (line = readLine()))
      {
        if(!commentDetector.isLineStart(line))
        {
          unreadLength += line.length();
          break;
        }
        unreadLength = 0;
      }
      unread(unreadLength);
    }
    
    return token;
  }
}
