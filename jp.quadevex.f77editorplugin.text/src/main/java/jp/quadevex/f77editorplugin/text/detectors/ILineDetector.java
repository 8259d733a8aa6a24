package jp.quadevex.f77editorplugin.text.detectors;

/**
 * トークンが行の始まりか、もしくは行の一部であるかを判定する。
 * 
 */
public interface ILineDetector {

    /**
     * 指定の文字列がトークンの一部分に含められるべき文字列か否かを判定する。
     * 
     * @param line 判定する文字列。
     * @return 含めるのであれば、真。
     */
    public boolean isLinePart(CharSequence line);

    /**
     * 指定の文字列がトークンの先頭文字列となりうるか否かを判定する。 改行（\rと\n）は含まない。
     * 
     * @param line 判定する文字列。
     * @return 先頭文字列となりうるのであれば、真。
     */
    public boolean isLineStart(CharSequence line);

}
