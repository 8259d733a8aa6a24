/*
 * Toggles folding over the whole document by handing the editor's ProjectionProcessor a region
 * from offset 0 spanning the document's full length.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import jp.quadevex.f77editorplugin.editor.processors.ProjectionProcessor;
import jp.quadevex.f77editorplugin.editor.ui.FortranEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;

/**
 * ドキュメント全体の折り畳みを切り替えるためのアクションです。
 */
public class ToggleCommentFoldingAction extends EditorActionDelegate {

	public ToggleCommentFoldingAction() {
	}

	@Override
	public void run(IAction action) {
		IDocument doc = getDocument();
		IEditorPart editor = getActiveEditor();
		// Both a document and an editor are needed to build the region and reach the processor.
		if (doc == null || editor == null) {
			return;
		}

		if (editor instanceof FortranEditor) {
			FortranEditor fortranEditor = (FortranEditor)editor;
			ProjectionProcessor projectionProcessor
				= fortranEditor.getProjectionProcessor();
			projectionProcessor.toggleProjectionCollapse(
					new Region(0, doc.getLength()));
		}
	}
	
	public boolean isEnabled(ISelection selection) {
		// Any text selection enables it, empty ones included, since the selection plays no part in
		// run.
		return (selection instanceof TextSelection);
	}
}
