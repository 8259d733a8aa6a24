/*
 * Recognises a slash-delimited block name. A word may start only with '/', and then takes every
 * following character up to the next '/'. For "/BLK/", the word starts at the first '/', takes
 * "BLK", and ends before the closing '/', so the closing slash is left outside the word.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import org.eclipse.jface.text.rules.IWordDetector;

/**
 * ブロック名判定ルール。
 * 
 */
public class BlockNameWordDetector implements IWordDetector {

    /** ブロック名のパーツ文字。 */
    private static final String BLOCK_NAME_OPEN_CHARS = "/";

    /** ブロック名のパーツ文字。 */
    private static final String BLOCK_NAME_CLOSE_CHARS = "/";

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {

        // Every character except '/' is accepted, including line breaks and the end-of-file
        // character, so only a slash ends the name.
        if (BLOCK_NAME_CLOSE_CHARS.indexOf(c) == -1) {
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

        if (BLOCK_NAME_OPEN_CHARS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

}
