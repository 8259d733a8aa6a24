/*
 * Inserts a line break at the caret that continues the current line's layout, chosen by the
 * partition type at the caret. In a statement the new line gets the continuation marker "     >"
 * plus the spaces that follow the sixth character of the current line; in a comment it repeats the
 * line's first character and the spaces after it; in any other partition nothing is inserted. Text
 * after the caret moves to the new line, the edit is applied as a MultiTextEdit, and the caret is
 * placed after the inserted text.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.editor.ui.FortranSourceViewer;
import jp.quadevex.f77editorplugin.text.IContentType;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.ui.IEditorPart;

/**
 * 行追加アクション
 */
public class LineFeedAction extends EditorActionDelegate {

	/** インデント文字 */
	private static final char INDENT_CHAR = ' ';

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run(IAction action) {

		IDocument doc = getDocument();
		IEditorPart editor = getActiveEditor();

		// With no document or editor nothing happens; editors other than FortranEditor are ignored
		// as well.
		if (doc == null || editor == null) {
			return;
		}

		if (editor instanceof FortranEditor ) {
			FortranEditor fortranEditor = (FortranEditor) editor;
			try {
				// The model offset is used, so the partition lookup stays correct when text is
				// folded.
				int offset = fortranEditor.getCaretOffset();
				ITypedRegion region = doc.getPartition(offset);
				if (region.getType().equals(IContentType.COMMENT)) {
					doLineFeedAtComment(doc, offset);
				} else if (region.getType().equals(IContentType.STATEMENT)) {
					doLineFeedAtStatement(doc, offset);
				} else {
					// Other partition types get no line break from this action.
					doLineFeedDefault(doc, offset);
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * デフォルト改行処理を行う。
	 * @param doc ドキュメント
	 * @param offset オフセット
	 */
	private void doLineFeedDefault(IDocument doc, int offset) {
		// 何もしない
		return;
	}

	/**
	 * 文中でのラインフィードアクションを実行する。
	 * @param doc ドキュメント
	 * @param offset オフセット
	 * @throws BadLocationException ロケーション例外
	 */
	private void doLineFeedAtStatement(IDocument doc, int offset) throws BadLocationException {

		int line = doc.getLineOfOffset(offset);
		int lineStart = doc.getLineOffset(line);
		int lineLength = doc.getLineLength(line);
		String lineString = doc.get(lineStart, lineLength);

		StringBuffer indent = new StringBuffer();
		// Spaces are counted from offset 6 up to the first other character: for "         A = B"
		// (nine spaces) the indent is three spaces; tabs end the count.
		for (int i = FortranSourceViewer.SHIFT_OFFSET; i < lineString.length(); i++) {
			char c = lineString.charAt(i);
			if (c == INDENT_CHAR) {
				indent.append(INDENT_CHAR);
			} else {
				break;
			}
		}

		// The caret's line decides the delimiter; the last line has none, so the document's
		// default delimiter is used.
		String delimiter = doc.getLineDelimiter(doc.getLineOfOffset(offset));
		if (delimiter == null) {
			// 最終行には区切り文字がない
			delimiter = TextUtilities.getDefaultLineDelimiter(doc);
		}
		StringBuffer buf = new StringBuffer(delimiter);
		// Five blanks put '>' at offset 5, the sixth character, which marks the new line as a
		// continuation of the statement; for "\n" and a three-space indent the inserted text is
		// "\n     >   ", 10 characters.
		buf.append("     >");
		buf.append(indent);

		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new InsertEdit(offset, buf.toString()));
		multiTextEdit.apply(doc);

		// The caret moves past the inserted prefix, for example 10 characters in that case.
		setSelection(offset + buf.length(), 0);
	}

	/**
	 * コメント中のラインフィードアクションを実行する。
	 * @param doc ドキュメント
	 * @param offset オフセット
	 * @throws BadLocationException ロケーション例外
	 */
	private void doLineFeedAtComment(IDocument doc, int offset) throws BadLocationException {

		int line = doc.getLineOfOffset(offset);
		int lineStart = doc.getLineOffset(line);
		int lineLength = doc.getLineLength(line);
		String lineString = doc.get(lineStart, lineLength);

		StringBuffer indent = new StringBuffer();
		// Counting starts at index 1 because the first character is the comment marker, which is
		// copied separately.
		for (int i = 1; i < lineString.length(); i++) {
			char c = lineString.charAt(i);
			if (c == INDENT_CHAR) {
				indent.append(INDENT_CHAR);
			} else {
				break;
			}
		}

		String delimiter = doc.getLineDelimiter(doc.getLineOfOffset(offset));
		if (delimiter == null) {
			// 最終行には区切り文字がない
			delimiter = TextUtilities.getDefaultLineDelimiter(doc);
		}
		StringBuffer buf = new StringBuffer(delimiter);
		// Copying the first character of the current line keeps the new line in the comment
		// partition: "C   text" split after "text" inserts "\nC   ".
		buf.append(doc.getChar(lineStart));
		buf.append(indent);

		MultiTextEdit multiTextEdit = new MultiTextEdit();
		multiTextEdit.addChild(new InsertEdit(offset, buf.toString()));
		multiTextEdit.apply(doc);

		setSelection(offset + buf.length(), 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled(ISelection selection) {
		// Any text selection enables the action; partition checks happen only when it runs.
		return selection instanceof TextSelection;
	}
}
