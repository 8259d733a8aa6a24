/*
 * Toggles a leading "c" comment marker on the caret's line or on every line touched by a
 * selection. For one line, commentDetector decides: a comment line loses its first character, any
 * other line gains "c" at its start. For a selection the choice is made once for the block, so if
 * every line is a comment each loses one character, and otherwise every line, comment lines
 * included, gains a "c". The selection is then reset to span the changed lines.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.detectors.CommentLineDetector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.IEditorPart;

/**
 * コメント行の切り替えを行うためのクラスです。
 */
public class ToggleCommentAction extends EditorActionDelegate {

	private static final String COMMENT_LETTER = "c";

	/**
	 * Judges each whole line, delimiter included, as comment or not.
	 */
	private CommentLineDetector commentDetector = new CommentLineDetector();

	public ToggleCommentAction() {
	}

	@Override
	public void run(IAction action) {
		IEditorPart editor = getActiveEditor();
		// instanceof is false for null, so a missing editor does nothing here.
		if (editor instanceof FortranEditor) {
			FortranEditor fortranEditor = (FortranEditor)editor;
			try {
				TextSelection selection = (TextSelection)getSelection();
				if (selection != null &&
						selection.getLength() > 0) {
					toggleCommentWithSelection(selection);
				} else {
					toggleCommentWithoutSelection(fortranEditor.getCaretOffset());
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	private void toggleCommentWithoutSelection(int caretOffset)
			throws BadLocationException {
		IDocument doc = getDocument();
		if (doc == null) {
			return;
		}
		int line = doc.getLineOfOffset(caretOffset);
		// The line text includes its delimiter, as the detector sees it.
		String str = doc.get(doc.getLineOffset(line), doc.getLineLength(line));
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		if (commentDetector.isLinePart(str)) {
			// Deletes one character at the line start, whichever comment character the detector
			// matched.
			multiTextEdit.addChild(
					new ReplaceEdit(doc.getLineOffset(line), 1, ""));
		} else {
			// Inserts "c" in column 1, shifting the rest of the line right by one.
			multiTextEdit.addChild(
					new InsertEdit(doc.getLineOffset(line), COMMENT_LETTER));
		}
		multiTextEdit.apply(doc);
	}

	private void toggleCommentWithSelection(TextSelection selection)
			throws BadLocationException {
		IDocument doc = getDocument();
		if (doc == null) {
			return;
		}
		int startLine = selection.getStartLine();
		int endLine = selection.getEndLine();
		int offset = doc.getLineOffset(startLine);
		int length = 
			doc.getLineOffset(endLine) + doc.getLineLength(endLine) - offset;

		// Stays true only while every selected line is a comment; the first non-comment line ends
		// the scan.
		boolean isCommentOnly = true;
		for (int line = startLine; line < endLine + 1; line++) {
			String str = doc.get(doc.getLineOffset(line), doc.getLineLength(line));
			if (!commentDetector.isLinePart(str)) {
				isCommentOnly = false;
				break;
			}
		}
		
		StringBuffer buf = new StringBuffer();
		for (int line = startLine; line < endLine + 1; line++) {
			if (isCommentOnly) {
				buf.append(doc.get(doc.getLineOffset(line), doc.getLineLength(line)).substring(1));
			} else {
				// Lines that are already comments also get a "c", so the block can be uncommented
				// by a later toggle.
				buf.append(COMMENT_LETTER + doc.get(doc.getLineOffset(line), doc.getLineLength(line)));
			}
		}
		
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		// A single replace over all selected lines keeps the toggle one edit.
		multiTextEdit.addChild(new ReplaceEdit(offset, length, buf.toString()));
		multiTextEdit.apply(doc);
		// Recomputed because each line grew or shrank by one: three lines of 30 characters in all
		// become 33 after commenting.
		length = doc.getLineOffset(endLine) + doc.getLineLength(endLine) - doc.getLineOffset(startLine);
		setSelection(doc.getLineOffset(startLine) , length);
	}

	public boolean isEnabled(ISelection selection) {
		// Any text selection enables it, empty ones included.
		return selection instanceof TextSelection;
	}
}
