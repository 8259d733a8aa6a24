/*
 * Treats space, tab, line feed and carriage return as whitespace.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * 空白文字の判定ルール。
 * 
 */
public class WhitespaceDetector implements IWhitespaceDetector {

    /** 空白文字。 */
    public static final String WHITESPACE_CHARACTERS = " \t\n\r";

    /**
     * 指定の文字が空白文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 空白文字であれば、真。
     */
    @Override
    public boolean isWhitespace(final char c) {

        // Unlike ContinueWordDetector, '0' and the end-of-file character are not whitespace here.
        if (WHITESPACE_CHARACTERS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
