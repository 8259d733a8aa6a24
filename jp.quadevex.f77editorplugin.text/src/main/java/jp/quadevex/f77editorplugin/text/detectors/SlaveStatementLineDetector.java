package jp.quadevex.f77editorplugin.text.detectors;

/**
 * スレーブステートメントっぽい文ルール。
 * 
 */
public class SlaveStatementLineDetector implements ILineDetector {

    /** 行コメントの判定ルール。 */
    LineCommentWordDetector fCommentDetector;

    /** 行の継続の判定ルール。 */
    ContinueWordDetector fContinueDetector;

    /**
     * コンストラクタ。
     */
    public SlaveStatementLineDetector() {
        fCommentDetector = new LineCommentWordDetector();
        fContinueDetector = new ContinueWordDetector();
    }

    /* (非 Javadoc)
     * @see
     * jp.quadevex.f77editorplugin.text.detectors.ILineDetector#
     * isLinePart(java.lang.CharSequence) */
    @Override
    public boolean isLinePart(final CharSequence line) {

        if (line.length() > 1 && fCommentDetector.isWordStart(line.charAt(0))) {
            // A comment line is never a continuation, even if its sixth column is filled.
            return false;
        }

        // 継続行
        if (line.length() > 6 && fContinueDetector.isWordStart(line.charAt(5))) {
            // Only a line longer than 6 characters whose sixth column is not blank or 0 continues
            // the statement.
            return true;
        }
        return false;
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
            // A comment line is never a continuation, even if its sixth column is filled.
            return false;
        }

        // 継続行
        if (line.length() > 5 && fContinueDetector.isWordStart(line.charAt(5))) {
            // The sixth column is checked only after comment lines have been excluded, so "C    X"
            // is not a continuation. A line of six characters counts too: the last line of a
            // document has no line break after its sixth column.
            return true;
        }
        return false;
    }

}
