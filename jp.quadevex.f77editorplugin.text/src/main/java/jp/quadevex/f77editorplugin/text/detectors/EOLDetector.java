/*
 * Matches a run of line-break characters. Carriage return, line feed and the scanner's end-of-file
 * character can each start the word and extend it.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * 行末の判定ルール。
 * 
 */
public class EOLDetector implements IWordDetector {

    /** 行末文字。 */
    public static final String EOL_CHARACTERS = "\r\n";

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {

        // Because a break character can also continue a word, "\r\n" or several blank lines in a
        // row are taken as one word.
        if (c == (char) ICharacterScanner.EOF || EOL_CHARACTERS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

    /**
     * 指定の文字が単語の先頭文字となりうるか否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 先頭文字となりうるのであれば、真。
     */
    @Override
    public boolean isWordStart(final char c) {

        if (c == (char) ICharacterScanner.EOF || EOL_CHARACTERS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

}
