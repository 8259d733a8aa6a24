/*
 * Treats a whole line as a comment line when it has at least two characters and its first
 * character is one of the configured line-comment symbols. Both methods apply the same test, and
 * only isLineStart guards against null.
 */
package jp.quadevex.f77editorplugin.text.detectors;

public class CommentLineDetector implements ILineDetector {

    LineCommentWordDetector fDetector = new LineCommentWordDetector();

    @Override
    public boolean isLinePart(CharSequence str) {

        if (str.length() > 1 && fDetector.isWordStart(str.charAt(0))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLineStart(CharSequence str) {

        if (str == null) {
            return false;
        }

        if (str.length() > 1 && fDetector.isWordStart(str.charAt(0))) {
            return true;
        }
        return false;
    }

}
