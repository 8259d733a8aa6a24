/*
 * Decides whether column 6 of a Fortran 77 line marks a continuation. Blank, tab, line breaks, '0'
 * and the scanner's end-of-file character count as whitespace. Any other character counts as a
 * word start, which the line detectors read as a continuation mark.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * ソースの継続文字列の判定ルール。
 * 
 */
public class ContinueWordDetector implements IWhitespaceDetector, IWordDetector {

    /** 継続行の判定で空白とみなす文字。0 も含む。 */
    private static final String WHITESPACE_CHARACTERS = "0 \n\r\t";

    /**
     * 指定の文字が空白文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 空白文字であれば、真。
     */
    @Override
    public boolean isWhitespace(final char c) {
        if (WHITESPACE_CHARACTERS.indexOf(c) != -1 || c == (char) ICharacterScanner.EOF) {
            return true;
        }
        return false;
    }

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {
        return !isWhitespace(c);
    }

    /**
     * 指定の文字が単語の先頭文字となりうるか否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 先頭文字となりうるのであれば、真。
     */
    @Override
    public boolean isWordStart(final char c) {
        return !isWhitespace(c);
    }
}
