/*
 * Decides whether a line starts a new statement. Comment lines, continuation lines and blank lines
 * are rejected in that order. The line is accepted only if columns 7 to 72 hold a non-blank
 * character. Columns from 73 on are ignored.
 */
package jp.quadevex.f77editorplugin.text.detectors;

/**
 * マスターステートメントっぽい文ルール。
 * 
 */
public class MasterStatementLineDetector implements ILineDetector {

    /** 行コメントの判定ルール。 */
    LineCommentWordDetector fCommentDetector;

    /** 行の継続の判定ルール。 */
    ContinueWordDetector fContinueDetector;

    /**　FORTRANの単語の判定。 */
    FortranWordDetector fWordDetector;

    /**
     * コンストラクタ。
     */
    public MasterStatementLineDetector() {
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
            // The comment test looks only at column 1 and requires at least two characters.
            return false;
        }

        // 継続行
        if (line.length() > 6 && fContinueDetector.isWordStart(line.charAt(5))) {
            // Index 5 is column 6. For "     1X=2", the '1' there is not whitespace to
            // ContinueWordDetector, so the line is a continuation and is rejected.
            return false;
        }

        // 空行
        if (line.toString().trim().isEmpty()) {
            return false;
        }

        // 列 7 から 72 に文字があれば含める。
        int start = 6;
        // The end is capped at 72, so text in columns 73 and beyond never makes a line count as a
        // statement.
        int end = line.length() <= 72 ? line.length() : 72;
        // For "      X = 1", subSequence(6, 11) is "X = 1", which is not blank, so the line is
        // accepted. A line of six characters or fewer is rejected here.
        if (line.length() > start && !line.subSequence(start, end).toString().trim().isEmpty()) {
            return true;
        }
        return false;
    }

}
