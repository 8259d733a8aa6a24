/*
 * Recognises statement labels as runs of decimal digits. The same digit set serves for both the
 * first character and the rest of the word.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.IWordDetector;

/**
 * ラベルの判定ルール。
 * 
 */
public class LabelWordDetector implements IWordDetector {

    /** ラベルのパーツ文字。 文字列として見ているので、数字のみ。 */
    private static final String SYNTAX_LABEL_CHARS = "1234567890";

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {

        // Only '0' through '9' are accepted, so "100 CONTINUE" yields the word "100" and stops at
        // the space.
        if (SYNTAX_LABEL_CHARS.indexOf(c) != -1) {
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

        if (SYNTAX_LABEL_CHARS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

}
