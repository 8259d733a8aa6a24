/*
 * Shows outline elements in a tree and links tree selection to the text editor. Input arrives
 * through setInput, which stores it and refreshes the tree only once the tree viewer exists.
 * createControl applies any stored input, so the two calls may come in either order. Selecting a
 * node highlights its position in the editor, and every change in the preference store refreshes
 * the tree while the page is registered as a listener.
 */
package jp.quadevex.f77editorplugin.outline.ui;

import jp.quadevex.f77editorplugin.outline.internal.OutlineContentProvider;
import jp.quadevex.f77editorplugin.outline.internal.OutlineElement;
import jp.quadevex.f77editorplugin.outline.internal.OutlineLabelProvider;
import jp.quadevex.f77editorplugin.outline.preference.PreferenceManager;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * アウトライン用コンテンツクラス.
 */
public class OutlinePage extends ContentOutlinePage implements IPropertyChangeListener {
    /** アウトライン要素. */
    protected Object outlineInput;

    /** ドキュメントプロバイダ. */
    protected IDocumentProvider documentProvider;

    /** テキストエディタ. */
    protected ITextEditor textEditor;

    /**
     * コンストラクタ.
     * @param provider ドキュメントプロバイダ
     * @param editor テキストエディタ
     */
    public OutlinePage(final IDocumentProvider provider, final ITextEditor editor) {
        super();
        this.documentProvider = provider;
        this.textEditor = editor;
        // The page listens to preference changes while it has a control; each change triggers
        // update().
        PreferenceManager.getStore().addPropertyChangeListener(this);
    }

    @Override
    public void createControl(final Composite parent) {
        super.createControl(parent);
        // A page that is shown again after dispose() listens again; a second add is ignored.
        PreferenceManager.getStore().addPropertyChangeListener(this);

        // The tree viewer exists only after super.createControl has run above.
        TreeViewer viewer = getTreeViewer();

        // ContentProvider
        viewer.setContentProvider(new OutlineContentProvider(this));

        // LabelProvider
        viewer.setLabelProvider(new OutlineLabelProvider());

        // SeletedListener
        viewer.addSelectionChangedListener(this);

        // Input情報は作成後にセットするので既にセットされているかどうかを確認する
        if (this.outlineInput != null) {
            // Input set before the control existed was only stored, because update() found no
            // viewer then; it is applied here.
            viewer.setInput(this.outlineInput);
        }

        // Every level is expanded so the whole outline shows without further clicks.
        viewer.expandAll();
    }

    @Override
    public void dispose() {
        // A closed page no longer reacts to preference changes.
        PreferenceManager.getStore().removePropertyChangeListener(this);
        super.dispose();
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org
     * .eclipse.jface.viewers.SelectionChangedEvent)
     */
    @Override
    public void selectionChanged(final SelectionChangedEvent event) {
        // The superclass passes the event on to the page's own selection listeners before the
        // editor is touched.
        super.selectionChanged(event);

        ISelection selection = event.getSelection();
        // Clearing the tree selection clears the editor highlight.
        if (selection.isEmpty()) {
            this.textEditor.resetHighlightRange();
        } else {
            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            // Only the first selected element is used. The cast fails with ClassCastException for
            // any element that is not an OutlineElement.
            OutlineElement node = (OutlineElement) structuredSelection.getFirstElement();
            int start = node.getPosition().getOffset();
            int length = node.getPosition().getLength();

            try {
                // The element's offset and length become the highlighted range, and true also
                // moves the editor's cursor there.
                this.textEditor.setHighlightRange(start, length, true);
            } catch (IllegalArgumentException x) {
                // If the editor rejects the range, the highlight is cleared rather than leaving
                // the previous one in place.
                this.textEditor.resetHighlightRange();
            }
        }
    }

    /**
     * アウトライン要素の設定.
     * @param input アウトライン情報
     */
    public void setInput(final Object input) {
        this.outlineInput = input;
        // The input is stored before update(), so a refresh shows the new value; before
        // createControl the update does nothing and createControl uses the stored value.
        update();
    }

    /**
     * 表示更新処理.
     */
    public void update() {
        TreeViewer viewer = getTreeViewer();

        // getTreeViewer() returns null until createControl has run.
        if (viewer != null) {
            this.updateViewer(viewer);
        }
    }

    /**
     * TreeViewerに各種情報（アウトライン要素含む）をセットし更新.
     * @param viewer アウトライン用TreeViewer
     */
    private void updateViewer(final TreeViewer viewer) {
        Control control = viewer.getControl();
        // A missing or disposed control is skipped, so calls that arrive after dispose do nothing.
        if (control != null && !control.isDisposed()) {
            // Redraw is switched off while the input is replaced and expanded, so the tree is
            // painted once, after both steps.
            control.setRedraw(false);
            viewer.setInput(this.outlineInput);
            viewer.expandAll();
            control.setRedraw(true);
        }
    }

    /**
     * @return the outlineInput
     */
    public Object getOutlineInput() {
        return outlineInput;
    }

    /**
     * @param outlineInput the outlineInput to set
     */
    public void setOutlineInput(final Object outlineInput) {
        // Unlike setInput, this only stores the value; the tree shows it at the next update() or
        // createControl.
        this.outlineInput = outlineInput;
    }

    /**
     * @return the documentProvider
     */
    public IDocumentProvider getDocumentProvider() {
        return documentProvider;
    }

    /**
     * @param documentProvider the documentProvider to set
     */
    public void setDocumentProvider(final IDocumentProvider documentProvider) {
        this.documentProvider = documentProvider;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Every preference change, whatever its key or value, reapplies the stored input and
        // rebuilds the tree.
        update();
    }

}
