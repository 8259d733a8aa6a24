/*
 * Uppercases exactly the selected characters in a Fortran editor, replacing that range with its
 * uppercased text and then selecting the same offset and length again. Only a non-empty text
 * selection enables it, and the change is made by one replace edit.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.IEditorPart;

/**
 * 選択範囲内のテキストを大文字へ変換するためのクラスです。
 */
public class ToUppercaseAction extends EditorActionDelegate {

	public ToUppercaseAction() {
	}

	@Override
	public void run(IAction action) {
		IEditorPart editor = getActiveEditor();
		if (editor == null) {
			return;
		}
		if (editor instanceof FortranEditor) {
			FortranEditor fortranEditor = (FortranEditor)editor;
			try {
				// Assumes the selection is a TextSelection; a zero-length one takes the caret
				// path.
				TextSelection selection = (TextSelection)getSelection();
				if (selection != null &&
						selection.getLength() > 0) {
					toUppercaseWithSelection(selection);
				} else {
					toUppercaseWithoutSelection(fortranEditor.getCaretOffset());
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void toUppercaseWithSelection(ITextSelection selection)
			throws BadLocationException {
		MultiTextEdit multiTextEdit = new MultiTextEdit();
		IDocument doc = getDocument();
		// Uses the raw selection range, not whole lines, so only the selected characters change.
		int offset = selection.getOffset();
		int length = selection.getLength();
		String str = doc.get(offset, length);
		// String.toUpperCase() without an argument follows the default locale.
		multiTextEdit.addChild(new ReplaceEdit(offset, length, str.toUpperCase()));
		multiTextEdit.apply(doc);
		
		// Reselects the range so the converted text stays selected for the user.
		setSelection(offset, length);
	}
	
	protected void toUppercaseWithoutSelection(int pos) {
	}

	public boolean isEnabled(ISelection selection) {
		// Needs a non-empty text selection; no preference is consulted.
		if (selection instanceof TextSelection) {
			if (((TextSelection)selection).getLength() > 0) {
				return true;
			}
		}
		return false;
	}
}
