/*
 * Keeps the editor's highlight range in step with the caret. Each call asks the FortranDocument
 * for the highlight region at the caret offset and applies it when one exists. Otherwise it clears
 * the current range once the caret has moved outside it.
 */
package jp.quadevex.f77editorplugin.editor.presentation;

import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;
import jp.quadevex.f77editorplugin.text.FortranDocument;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;

public class HighlightPresentation {

	FortranEditor fortranEditor;

	public HighlightPresentation(FortranEditor editor) {
		this.fortranEditor = editor;
	}

	/**
	 * 現在のカーソル位置に対応した構文のハイライトをかける.
	 */
	public void handleCursorPositionChanged() {

		FortranDocument doc = (FortranDocument) fortranEditor.getDocument();
		int offset = fortranEditor.getCaretOffset();

		IRegion next = null;
		try {
			// A BadLocationException leaves next null, so it is handled like having no region.
			next = doc.createHighlightRegion(offset);
		} catch (BadLocationException e) {
		}

		IRegion current = fortranEditor.getHighlightRange();
		if (next != null) {
			// 現在のカーソル位置に対応したハイライトをかける.
			fortranEditor.setHighlightRange(
					next.getOffset(), next.getLength(), false);

		} else if (current != null
				&& (offset < current.getOffset()
				|| offset > current.getOffset() + current.getLength())) {
			// ハイライト解除.
			fortranEditor.resetHighlightRange();
		}

	}

}
