/*
 * Serves as the common base for workbench-window and editor action delegates. It stores the window
 * given to init, the editor given to setActiveEditor and the latest selection, and after each
 * selection change it lets the subclass's isEnabled decide whether the action is enabled. The
 * document and selection helpers go through the active editor of the window's active page, so they
 * need init to have run first.
 */
package jp.quadevex.f77editorplugin.editor.ui.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * エディタのアクション用代替
 */
public abstract class EditorActionDelegate implements
		IWorkbenchWindowActionDelegate,
		IEditorActionDelegate {

	/** エディタ */
	private IEditorPart editorPart;
	/** ウィンドウ */
	private IWorkbenchWindow window;
	/** 選択 */
	private ISelection selection;

	/**
	 * {@inheritDoc}
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// Only stored for getEditor; the document and selection helpers use the window's active
		// editor instead.
		editorPart = targetEditor;
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * {@inheritDoc}
	 *
	 * 選択を保持し、アクションの有効状態を更新する。
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		// The enabled state is recomputed from the subclass rule on every selection change.
		action.setEnabled(isEnabled(selection));
	}

	/**
	 * アクション条件を満たしたかどうかを判定する。
	 * @param selection 選択
	 * @return アクション条件を満たした場合{@code true}
	 */
	public abstract boolean isEnabled(ISelection selection);

	/**
	 * このインスタンスの持つ機能を実行する。
	 * @param action このアクションインスタンス
	 */
	public abstract void run(IAction action);

	/**
	 * エディタを取得する。
	 * @return setActiveEditorで設定されたエディタ
	 * @see #getActiveEditor()
	 */
	protected IEditorPart getEditor() {
		return editorPart;
	}

	/**
	 * ドキュメントを取得する。
	 * @return ドキュメント
	 */
	protected IDocument getDocument() {
		// Returns null when the active editor is not an AbstractTextEditor.
		IEditorPart editor = getActiveEditor();
		if (editor instanceof AbstractTextEditor) {
			AbstractTextEditor te = (AbstractTextEditor) editor;
			return te.getDocumentProvider().getDocument(editor.getEditorInput());
		}
		return null;
	}

	/**
	 * 選択を設定する。
	 * @param offset オフセット
	 * @param length 文字長
	 */
	protected void setSelection(int offset, int length) {
		setSelection(new TextSelection(offset, length));
	}

	/**
	 * 選択を設定する。
	 * @param selection 選択
	 */
	protected void setSelection(ISelection selection) {
		IEditorPart editor = getActiveEditor();
		if (editor instanceof AbstractTextEditor) {
			AbstractTextEditor te = (AbstractTextEditor) editor;
			// Setting the selection through the editor's provider moves the caret or selection
			// shown in that editor.
			te.getSelectionProvider().setSelection(selection);
		}
	}

	/**
	 * アクティブなエディタを取得する。
	 * @return アクティブエディタ
	 */
	protected IEditorPart getActiveEditor() {
		// Depends on the window from init and on the window having an active page.
		return window.getActivePage().getActiveEditor();
	}

	/**
	 * 選択を取得する。
	 * @return 選択
	 */
	public ISelection getSelection() {
		// The editor's selection is read only while nothing has been received; after that the
		// stored value is returned until selectionChanged replaces it.
		if (selection == null) {
			IEditorPart editor = getActiveEditor();
			if (editor instanceof AbstractTextEditor) {
				AbstractTextEditor te = (AbstractTextEditor) editor;
				selection = te.getSelectionProvider().getSelection();
			}
		}
		return selection;
	}
}
