/*
 * Marks Hollerith constants such as 3HABC: a run of digits that does not follow a word character,
 * then H, then as many characters as the digits give. The count still owed is kept in
 * remainingForHollerith. When the constant reaches a line break or column 72, a later call with
 * resume true and a count above 0 goes on consuming on the next line.
 */
package jp.quadevex.f77editorplugin.text.rules;

import jp.quadevex.f77editorplugin.text.detectors.FortranWordDetector;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

/**
 * 文字の表現に用いられるH文字列定数を定義するルールです。<br>
 * <br>
 * 利用方法：<br>
 * rule = new HollerithConstantRule(successToken);
 *
 * <br>
 * <br>
 * H定数は、以下のように文字列の定数を表現をするものです。<br>
 * <br>
 *   変数 = 2Hコーヒー<br>
 *   <br>
 *   このサンプルでは、"2H"の指定のため、<br>
 *   "H"に続く2文字「"コ","ー"」のみがH定数となります。<br>
 *   4文字示したい場合は、"4Hコーヒー"と記述する必要があります。<br>
 *   <br>
 *   継続一貫行を跨ぐH定数も継続して処理します。<br>
 *   <br>
 */
public class HollerithConstantRule extends AbstractRule {
    
    /**
     * 直前の文字がワードの一部であるかを判定するためのインターフェイスです。
     */
    private IWordDetector fortranWordDetector = new FortranWordDetector();

    /**
     * H定数の残りの文字数です。<br>
     * 継続一貫行を跨いだ場合に続きを処理するために保持します。
     */
    private int remainingForHollerith;

    /**
     * Only the ASCII digits 0 to 9 count toward the length.
     */
    private static final String NUMBER_SYMBOLS = "0123456789"; //$NON-NLS-1$

    /**
     * H定数を文字として認識するためのルール・オブジェクト
     * @param successToken ルールに一致した場合に返すトークン
     */
    public HollerithConstantRule(IToken successToken) {
        super(successToken);
        this.remainingForHollerith = 0;
    }

    /**
     * {@inheritDoc}
     */
    public IToken evaluate(ICharacterScanner scanner, boolean resume){
        // Only the statement field, columns 6 to 72, is examined.
        if ((scanner.getColumn() < 6) || (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT)) {
            return Token.UNDEFINED;
        }

        // A resumed call with characters still owed continues the open constant without looking
        // for a new digit prefix.
        if (resume){
            if (remainingForHollerith > 0){
                searchEndForHollerith(scanner);
                return getSuccessToken();
            }
        }

        // Steps back one character to read the preceding character c0, then reads c at the
        // starting position; the scanner is back where it began plus one.
        scanner.unread();
        char c0 = (char)scanner.read();
        char c = (char)scanner.read();
        // count is the number of characters read after c0, so exactly that many can be unread if
        // no constant is found.
        int count = 1;
        StringBuffer buf = new StringBuffer();

        // Digits only start a length when the character before them is not a word part, so digits
        // at the end of an identifier are not taken as a count.
        if (!fortranWordDetector.isWordPart(c0) && (isHollerithLengthSymbol(c))) {
            do{
                // A digit is added to the length only if the column after reading it lies between
                // 7 and 72.
                if ((scanner.getColumn() > 6) && (scanner.getColumn() < 73) && (isHollerithLengthSymbol(c))){
                    buf.append(c);
                }
                c = (char)scanner.read();
                count++;
            }while ((c != (char) ICharacterScanner.EOF) && (isHollerithLengthSymbol(c)));
        }
        
        // The digits must be followed directly by H; e.g. 12HHELLO WORLD! sets 12 characters to
        // consume, and a digit run beyond int range makes parseInt throw NumberFormatException.
        if ((buf.length() > 0) && (c == 'H')) {
            remainingForHollerith = Integer.parseInt(buf.toString());
            searchEndForHollerith(scanner);
            return getSuccessToken();
        }
        // On no match, every character read after c0 is pushed back, so the scanner ends where it
        // started.
        for (int i = 0; i < count; i++){
            scanner.unread();
        }
        return Token.UNDEFINED;
    }

    /**
     * H定数の終端を探します。
     * @param scanner
     */
    private void searchEndForHollerith(ICharacterScanner scanner) {
        // Consumes characters and decrements the owed count once per character consumed. It stops
        // when the count reaches 0 or at end of input (clearing isResumed), at a line break (the
        // rest stays owed), or past column 72 (setting isResumed).
        while (true) {
            char c = (char)scanner.read();
            // The column test runs after the read, so the character that crosses the limit is
            // consumed but not counted.
            if (scanner.getColumn() > OutOfBoundsRule.COLUMN_LIMIT_STATEMENT){
                this.isResumed = true;
                return ;
            }
            // The line-break character is consumed but not counted, and the remaining count is
            // kept for the continuation line.
            if ((c == '\r') || (c == '\n')) {
                break;
            }
            remainingForHollerith--;
            if ((c == (char) ICharacterScanner.EOF) || (remainingForHollerith <= 0)) {
                this.isResumed = false;
                return;
            }
        }
        this.isResumed = false;
    }

    /**
     * 数字の定数部分を判定します。
     * @param c 判定する文字
     * @return この文字が、数字に含まれる場合は true 
     */
    private boolean isHollerithLengthSymbol(char c) {
        if (NUMBER_SYMBOLS.indexOf(c) != -1) {
            return true;
        }

        return false;
    }
}
