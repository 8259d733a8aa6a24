/*
 * Recognises quoted strings. A word may start at any of the quote symbols configured in the
 * preference store, which are read once in the constructor. The commas that separate the stored
 * list are removed first.
 */
package jp.quadevex.f77editorplugin.text.detectors;

import jp.quadevex.f77editorplugin.text.preference.PreferenceManager;

import org.eclipse.jface.text.rules.IWordDetector;

/**
 * クォーテーションの判定ルール。
 * 
 */
public class QuoteWordDetector implements IWordDetector {

    /** クォーテーションの始まり文字として使う文字列。 */
    private String quoteSymbols;

    /**
     * コンストラクタ。
     */
    public QuoteWordDetector() {
        // Each remaining character of the stored list becomes a possible opening quote.
        this.quoteSymbols = PreferenceManager.getStore()
                .getString(PreferenceManager.Keys.STORE_SYNTAX_SYMBOL_QUOTE).replace(",", "");
    }

    /**
     * 指定の文字が単語の残り部分に含められるべき文字か否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 含めるのであれば、真。
     */
    @Override
    public boolean isWordPart(final char c) {
        // Every character is accepted, including line breaks, so this detector sets no end to the
        // word.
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

        if (this.quoteSymbols.indexOf(c) != -1) {
            return true;
        }
        return false;
    }
}
