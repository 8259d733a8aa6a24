package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * Fortran の単語判定ルール。
 * 
 */
public class FortranWordDetector implements IWordDetector {

    /** 単語の先頭文字。 その1。 Fortran77系 改行は単語にいれない。 */
    public static final String WORD_START_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.";

    /** 残り文字。 その2。 Fortran の変数または関数は英字から始まる必要があるが、 英字、数字、_、$を含められる。 さらに、 論理演算子のドットが入る。 */
    public static final String WORD_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_$.";

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {
        if (c != (char) ICharacterScanner.EOF && WORD_CHARACTERS.indexOf(c) != -1) {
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
        // Digits, '_' and '$' cannot start a word; a dot can, so that logical operators such as
        // .AND. are read as one word.
        if (c != (char) ICharacterScanner.EOF && WORD_START_CHARACTERS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
