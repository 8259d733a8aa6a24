/*
 * Recognises inline comments. A word starts at any of the configured inline-comment symbols and
 * runs to the end of the line. The symbol set is read from the preference store once, in the
 * constructor, so an existing instance does not see a later change to the setting.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * インラインコメントの判定ルール。
 * 
 */
public class InlineCommentWordDetector implements IWordDetector {

    /** コメントの始まり文字として使う文字列。 */
    private String inlineCommentSymbols;

    /**
     * コンストラクタ。
     */
    public InlineCommentWordDetector() {
        // The stored setting is a comma-separated list. Removing the commas turns "!,*" into "!*",
        // so each remaining character is a candidate start.
        this.inlineCommentSymbols = PreferenceManager.getStore()
                .getString(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_INLINE_COMMENT).replace(",", "");
    }

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {

        // The comment stops before '\r', '\n' or end of file, so the line break is never part of
        // the token.
        if (c == (char) ICharacterScanner.EOF || c == '\r' || c == '\n') {
            return false;
        }
        return true;
    }

    /**
     * 指定の文字が単語の先頭文字となりうるか否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 先頭文字となりうるのであれば、真。
     */
    @Override
    public boolean isWordStart(final char c) {

        if (this.inlineCommentSymbols.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
