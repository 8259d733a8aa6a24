/*
 * Provides an Eclipse text editor for fixed-column Fortran source on top of
 * AbstractDecoratedTextEditor. The constructor installs the viewer configuration and document
 * provider and registers the editor with the preference store, and dispose undoes each of these.
 * Creation runs in a set order: super.createPartControl calls createSourceViewer, which builds the
 * FortranSourceViewer, the tab indent processor and the projection processor; createPartControl
 * then adds the presentation helpers and wires folding into the processor created earlier. The
 * outline page is built lazily on request and refreshed after save, revert and input changes. A
 * preference change rebuilds the document partitioner and reconfigures the viewer.
 */
package jp.quadevex.f77editorplugin.editor.ui;

import jp.quadevex.f77editorplugin.editor.contentassist.ContentAssistProcessor;
import jp.quadevex.f77editorplugin.editor.internal.Configuration;
import jp.quadevex.f77editorplugin.editor.internal.DocumentProvider;
import jp.quadevex.f77editorplugin.editor.internal.FortranPartitioner;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.presentation.ColumnLinePresentation;
import jp.quadevex.f77editorplugin.editor.presentation.HighlightPresentation;
import jp.quadevex.f77editorplugin.editor.presentation.RulerPresentation;
import jp.quadevex.f77editorplugin.editor.presentation.SourceViewerPresentation;
import jp.quadevex.f77editorplugin.editor.processors.ProjectionProcessor;
import jp.quadevex.f77editorplugin.editor.processors.TabIndentProcessor;
import jp.quadevex.f77editorplugin.outline.ui.OutlinePage;
import jp.quadevex.f77editorplugin.text.scanners.PartitionScanner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.ISourceViewerExtension2;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * f77エディタ
 */
public class FortranEditor extends AbstractDecoratedTextEditor implements IPropertyChangeListener {

	/** エディタID */
	public static final String EDITOR_ID = "#F77Editor";
	/** エディタコンテキストID */
	public static final String EDITOR_CONTEXT_ID = "#F77Editor.EditorContext";

	/** アウトラインページ */
	private OutlinePage outlinePage;

	/** 見出し線表示設定処理 */
	private ColumnLinePresentation columnLinePresentation;
	/** ソースビュー設定処理 */
	private SourceViewerPresentation sourceViewerPresentation;
	/** 見出しルーラ表示設定処理 */
	private RulerPresentation rulerPresentation;
	/** 下線ハイライト表示設定処理 */
	private HighlightPresentation highlightPresentation;

	/** プロジェクション処理 */
	private ProjectionProcessor projectionProcessor;

	/** タブインデント処理 */
	private TabIndentProcessor indentProcessor;

	/**
	 * コンストラクタ。
	 */
	public FortranEditor() {
		super();
		// The viewer is configured from this object when the part control is created, so it must
		// be set here, before createPartControl runs; the configuration receives the editor
		// itself.
		setSourceViewerConfiguration(new Configuration(this));
		setDocumentProvider(new DocumentProvider());
		// Any change in the shared store then reaches propertyChange; the matching removal is at
		// the end of dispose.
		PreferenceManager.getStore().addPropertyChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// The configuration stops listening to the store before super.dispose() drops it.
		((Configuration) getSourceViewerConfiguration()).dispose();
		// The helpers below are set only after createSourceViewer, createLineNumberRulerColumn and
		// createPartControl have run, so dispose expects the part control to exist.
		super.dispose();
		columnLinePresentation.dispose();
		sourceViewerPresentation.dispose();
		rulerPresentation.dispose();
		indentProcessor.dispose();
		PreferenceManager.getStore().removePropertyChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IVerticalRulerColumn createLineNumberRulerColumn() {
		IVerticalRulerColumn rulerColumn = super.createLineNumberRulerColumn();
		// The presentation wraps the column built by the superclass and is kept so dispose can
		// release it.
		rulerPresentation = new RulerPresentation(rulerColumn);
		return rulerColumn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class required) {
		// Outline requests get the editor's own lazily built page; every other adapter is resolved
		// by the superclass.
		if (IContentOutlinePage.class.equals(required)) {
			return getOutlinePage();
		}
		return super.getAdapter(required);
	}

	/**
	 * アウトラインページを取得する。
	 * @return アウトラインページ
	 */
	private ContentOutlinePage getOutlinePage() {
		// The page is created once; if the editor has no input yet, doSetInput hands it over
		// later.
		if (outlinePage == null) {
			outlinePage = new OutlinePage(getDocumentProvider(), this);
			if (getEditorInput() != null) {
				outlinePage.setInput(getEditorInput());
			}
		}
		return outlinePage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doRevertToSaved() {
		// The outline is refreshed only if it has already been requested, so it matches the
		// reverted text.
		super.doRevertToSaved();
		if (outlinePage != null) {
			outlinePage.update();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		// After saving, an existing outline page is rebuilt from the saved document.
		super.doSave(monitor);
		if (outlinePage != null) {
			outlinePage.update();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doSaveAs() {
		super.doSaveAs();
		if (outlinePage != null) {
			outlinePage.update();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doSetInput(IEditorInput input) throws CoreException {
		// A page created later takes its input in getOutlinePage instead.
		super.doSetInput(input);
		if (outlinePage != null) {
			outlinePage.setInput(input);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Every property change, whatever its key, repartitions the open document with a fresh
		// scanner and reapplies the configuration.
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		if (doc != null) {
			// The old partitioner is disconnected, so its positions do not pile up on the document.
			if (doc.getDocumentPartitioner() != null) {
				doc.getDocumentPartitioner().disconnect();
			}
			IDocumentPartitioner partitioner = new FortranPartitioner(new PartitionScanner(), PartitionScanner
					.getContentTypes());
			// The partitioner is connected before it is set on the document, so it has computed
			// partitions when the document starts using it.
			partitioner.connect(doc);
			doc.setDocumentPartitioner(partitioner);
		}
		ISourceViewer viewer = getSourceViewer();
		// A null viewer also fails this test, so a change that arrives before the viewer exists
		// only repartitions.
		if (!(viewer instanceof ISourceViewerExtension2))
			return;
		((ISourceViewerExtension2) viewer).unconfigure();
		viewer.configure(getSourceViewerConfiguration());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleCursorPositionChanged() {
		super.handleCursorPositionChanged();
		// The underline highlight follows the caret after the default cursor handling.
		highlightPresentation.handleCursorPositionChanged();
	}

	/**
	 * カレットのオフセットを取得する。
	 * @return カレットのオフセット
	 */
	public int getCaretOffset() {
		ISourceViewer sourceViewer = getSourceViewer();
		// Widget and model offsets differ when folded text is hidden: with a collapsed
		// 10-character region before the caret, widget offset 5 maps to model offset 15.
		return widgetOffset2ModelOffset(sourceViewer, sourceViewer.getTextWidget().getCaretOffset());
	}

	/**
	 * ドキュメントを取得する。
	 * @return ドキュメント
	 */
	public IDocument getDocument() {
		return getDocumentProvider().getDocument(getEditorInput());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initializeKeyBindingScopes() {
		// Replaces the inherited scope list with the editor's own context, so only bindings
		// declared for that context are active here.
		setKeyBindingScopes(new String[] { FortranEditor.EDITOR_CONTEXT_ID });
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createActions() {
		super.createActions();
		setAction(ContentAssistProcessor.ACTION_ID,
				ContentAssistProcessor.createAction(this));
		// Ctrl plus the space character triggers content assist; key code -1 leaves the key code
		// unchecked.
		setActionActivationCode(ContentAssistProcessor.ACTION_ID, ' ', -1, SWT.CTRL);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		// The cast holds because createSourceViewer returns a FortranSourceViewer, which is a
		// ProjectionViewer.
		ProjectionViewer viewer = (ProjectionViewer) getSourceViewer();

		columnLinePresentation = new ColumnLinePresentation(viewer);
		sourceViewerPresentation = new SourceViewerPresentation(viewer);
		highlightPresentation = new HighlightPresentation(this);

		// projectionProcessor is already non-null because super.createPartControl has called
		// createSourceViewer.
		projectionProcessor.installProjectionSupport(viewer, getAnnotationAccess(), getSharedColors());
		projectionProcessor.setReconciler(getSourceViewerConfiguration().getReconciler(viewer));
		projectionProcessor.setAnnotationModel(viewer.getProjectionAnnotationModel());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		FortranSourceViewer viewer = new FortranSourceViewer(parent, ruler, getOverviewRuler(),
				isOverviewRulerVisible(), styles);
		indentProcessor = new TabIndentProcessor(viewer);
		// Created here rather than in createPartControl, because that method uses it right after
		// the superclass call returns.
		projectionProcessor = new ProjectionProcessor();
		// Creates and caches the decoration support for this viewer before it is returned; the
		// returned object itself is not needed.
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	/**
	 * プロジェクション処理を取得する。
	 * @return プロジェクション処理
	 */
	public ProjectionProcessor getProjectionProcessor() {
		// Returns null until createSourceViewer has run.
		return projectionProcessor;
	}
}
