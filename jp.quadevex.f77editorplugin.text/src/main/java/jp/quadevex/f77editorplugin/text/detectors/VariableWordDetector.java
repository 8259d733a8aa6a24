/*
 * Extends the Fortran word rules so that an array reference with its subscripts is read as one
 * word. The fDepth counter is state kept on the instance: isWordStart resets it, and isWordPart
 * changes it as brackets open and close. Each scan therefore has to begin with isWordStart.
 */
package jp.quadevex.f77editorplugin.text.detectors;

/**
 * 変数名の判定ルール。
 * 
 */
public class VariableWordDetector extends FortranWordDetector {

    /** 配列名のパーツ文字。 */
    private static final String BRACKET_OPEN_CHARS = "(";

    /** 配列名のパーツ文字。 */
    private static final String BRACKET_CLOSE_CHARS = ")";

    /** 括弧の深さ。 */
    private int fDepth;

    /**
     * コンストラクタ。
     */
    public VariableWordDetector() {
    }

    /**
     * 指定の文字が単語の先頭文字となりうるか否かを判定する。
     * 
     * @param c 判定する文字。
     * @return 先頭文字となりうるのであれば、真。
     */
    @Override
    public boolean isWordStart(final char c) {

        // 先頭文字から。
        if (super.isWordStart(c)) {
            // The depth is reset here because a word starts here, so depth left over from an
            // earlier word does not carry into this one.
            fDepth = 0;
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

        // 文字列判定
        if (super.isWordPart(c)) {
            return true;
        }

        // 配列名判定
        if (BRACKET_OPEN_CHARS.indexOf(c) != -1) {
            // Each '(' is accepted and increases the depth. For "A(I, J) = 1", the ',' and ' '
            // inside the brackets are then accepted because the depth is 1.
            fDepth++;
            return true;
        }

        // 配列名判定
        if (BRACKET_CLOSE_CHARS.indexOf(c) != -1) {
            // Each ')' is accepted and lowers the depth. After "A(I, J)" the depth is 0, so the
            // following space ends the word.
            fDepth--;
            return true;
        }

        // 配列名括弧内判定
        if (fDepth > 0) {
            // Characters that are not part of a Fortran word are still accepted while a bracket is
            // open.
            return true;
        }

        return false;
    }
}
