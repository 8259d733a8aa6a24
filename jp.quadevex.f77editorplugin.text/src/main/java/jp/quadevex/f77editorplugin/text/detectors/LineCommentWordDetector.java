/*
 * Recognises line-comment markers. A word starts at any configured line-comment symbol and runs to
 * the end of the line. The symbols are read from the preference store once, in the constructor.
 * CommentLineDetector and the statement line detectors reuse isWordStart to test column 1.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IWordDetector;

/**
 * ラインコメントの判定ルール。
 * 
 */
public class LineCommentWordDetector implements IWordDetector {

    /** ラインコメントの始まり文字として使う文字列。 */
    private String fLineCommentSymbols;

    /**
     * コンストラクタ。
     */
    public LineCommentWordDetector() {
        // The setting is stored as a comma-separated list. After the commas are removed, each
        // remaining character can start a comment.
        this.fLineCommentSymbols = PreferenceManager.getStore()
                .getString(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_LINE_COMMENT).replace(",", "");
    }

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {

        // The word ends before '\r', '\n' or end of file, so the line break stays outside the
        // comment token.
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

        if (this.fLineCommentSymbols.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
