/*
 * Accepts any non-null line that is not a comment line, both as the start of a statement and as a
 * further part of it. The only test is the configured line-comment symbol in column 1 of a line
 * with at least two characters.
 */
package jp.quadevex.f77editorplugin.text.detectors;

/**
 * 普通に文っぽいルール。
 * 
 */
public class StatementLineDetector implements ILineDetector {

    /** 行コメントの判定ルール。 */
    LineCommentWordDetector fCommentDetector;

    /** 行の継続の判定ルール。 */
    ContinueWordDetector fContinueDetector;

    /* FORTRANの単語の判定。 */
    FortranWordDetector fWordDetector;

    /**
     * コンストラクタ。
     */
    public StatementLineDetector() {
        fCommentDetector = new LineCommentWordDetector();
        fContinueDetector = new ContinueWordDetector();
        fWordDetector = new FortranWordDetector();
    }

    /* (非 Javadoc)
     * @see
     * jp.quadevex.f77editorplugin.text.detectors.ILineDetector#
     * isLinePart(java.lang.CharSequence) */
    @Override
    public boolean isLinePart(final CharSequence line) {

        // A null line is rejected before the comment test calls length().
        if (line == null) {
            return false;
        }

        // コメント行に対する継続行の扱いは？
        if (line.length() > 1 && fCommentDetector.isWordStart(line.charAt(0))) {
            // A comment line ends the statement. Blank and continuation lines are not checked
            // here, so they are accepted.
            return false;
        }

        // StatementLineDetectorではステートメントの範囲を終端までにする。
        return true;
    }

    /* (非 Javadoc)
     * @see
     * jp.quadevex.f77editorplugin.text.detectors.ILineDetector#
     * isLineStart(java.lang.CharSequence) */
    @Override
    public boolean isLineStart(final CharSequence line) {

        if (line == null) {
            return false;
        }

        // コメント行に対する継続行の扱いは？
        if (line.length() > 1 && fCommentDetector.isWordStart(line.charAt(0))) {
            return false;
        }

        // Every non-comment line qualifies as a start. Blank lines and continuation lines qualify
        // too, because neither case is tested.
        return true;
    }

}
