/*
 * Recognises numeric literals as strings of characters, not by parsing them. A word may start with
 * a digit, a sign or a dot. After that it may also contain 'E' or 'D' for an exponent.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.IWordDetector;

/**
 * 数値判定ルール。
 * 
 */
public class NumericWordDetector implements IWordDetector {

    /** 数値のパーツ文字。 文字列として見ているので、数字、+や-、記号、科学表記の指数が含まれる。 */
    private static final String NUMERIC_PART_CHARS = "1234567890+-.ED";

    /** 数値の始まり文字。 */
    private static final String NUMERIC_START_CHARS = "1234567890+-.";

    /* (非 Javadoc)
     * @see
     * org.eclipse.jface.text.rules.IWordDetector#isWordPart
     * (char) */
    @Override
    public boolean isWordPart(final char c) {

        if (NUMERIC_PART_CHARS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

    /* (非 Javadoc)
     * @see
     * org.eclipse.jface.text.rules.IWordDetector#isWordStart
     * (char) */
    @Override
    public boolean isWordStart(final char c) {

        // 'E' and 'D' cannot start a number, so "E5" is not numeric. "1.5D-3" is matched whole:
        // '1' starts it, and '.', '5', 'D', '-' and '3' are all part characters. Only uppercase
        // exponent letters are accepted.
        if (NUMERIC_START_CHARS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

}
