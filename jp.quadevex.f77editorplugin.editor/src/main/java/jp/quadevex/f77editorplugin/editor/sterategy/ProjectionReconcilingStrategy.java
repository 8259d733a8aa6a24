package jp.quadevex.f77editorplugin.editor.sterategy;

import java.util.ArrayList;
import java.util.Collection;

import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;
import jp.quadevex.f77editorplugin.editor.processors.ProjectionProcessor;
import jp.quadevex.f77editorplugin.text.IContentType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Builds folding regions for multi-line comment partitions and rebuilds them when the
 * comment-folding preference changes.
 */
@SuppressWarnings("restriction")
public class ProjectionReconcilingStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension, IPropertyChangeListener {

	/**
	 * コメント部のprojection設定等を行うコントローラオブジェクト
	 */
	private ProjectionProcessor projectionProcessor;

	/**
	 * viewerが設定しているドキュメントオブジェクト
	 */
	private IDocument document;

	/**
	 * @param projectionController projection設定を行うコントローラ
	 */
	public ProjectionReconcilingStrategy(ProjectionProcessor projectionController) {
		this.projectionProcessor = projectionController;
		// Registers with the preference store so toggling comment folding rebuilds the folds.
		PreferenceManager.getStore().addPropertyChangeListener(this);
	}

	/**
	 * 折りたたみトグル状態
	 */
	protected boolean isProjectionCollapse = PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.INDENT_WIDTH);
	/**
	 * The list is rebuilt from scratch on each reconcile; the UI thread later reads a copy of it.
	 */
	protected final ArrayList<ITypedRegion> projectionRegions = new ArrayList<ITypedRegion>();

	public void toggleProjectionCollapse() {
		isProjectionCollapse = !isProjectionCollapse;
	}

	public void setProjectionCollapse(boolean collapse) {
		isProjectionCollapse = collapse;
	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#setDocument(org.eclipse.jface.text.IDocument)
	 */
	public void setDocument(IDocument document) {
		this.document = document;
	}

	/**
	 * ドキュメント全体を再計算し、折りたたみトグル状態を解除する
	 */
	public void initialReconcile() {
		// The collapse state is reset only after the reconcile call, but the async UI update runs
		// later, so it may already see false.
		projectionRegions.clear();
		reconcile(0, document.getLength());
		isProjectionCollapse = false;
	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.reconciler.DirtyRegion, org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) {
		// The dirty region is ignored; the whole document is always recomputed.
		projectionRegions.clear();
		reconcile(0, document.getLength());
	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.jface.text.IRegion)
	 */
	public void reconcile(IRegion partition) {
		// The partition is ignored; the whole document is always recomputed.
		projectionRegions.clear();
		reconcile(0, document.getLength());
	}

	/**
	 * @param offset offset
	 * @param length length
	 */
	protected void reconcile(int offset, int length) {
		// アノテーション用のポジション配列を設定
		try {
			// On BadLocationException the trace is printed and the folds are left as they are,
			// rather than replaced by the emptied list.
			projectionRegions.addAll(computeProjectionRegions(offset, length));
		} catch (BadLocationException e) {
			e.printStackTrace();
			return;
		}
		// The update gets its own copy, since the next reconcile clears and refills the list on
		// another thread.
		final ArrayList<ITypedRegion> regions = new ArrayList<ITypedRegion>(projectionRegions);
		// UIスレッドで非同期にアノテーションを更新する
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				projectionProcessor.updateProjectionAnnotations(regions, ProjectionReconcilingStrategy.this.isProjectionCollapse);
			}
		});

	}

	/**
	 * @see org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension#setProgressMonitor(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void setProgressMonitor(IProgressMonitor monitor) {
		// ignore
	}

	/**
	 * アノテーション対象のパーティションを算出する。コメント部のみに対応
	 * 
	 * @param offset offset
	 * @param length length
	 * @return アノテーション対象のパーティション
	 */
	protected Collection<ITypedRegion> computeProjectionRegions(int offset, int length) throws BadLocationException {
		ArrayList<ITypedRegion> list = new ArrayList<ITypedRegion>();
		ITypedRegion[] regions = document.computePartitioning(offset, length);
		for (int i = 0; i < regions.length; i++) {
			if (isFoldableCommentRegion(regions[i])) {
				list.add(regions[i]);
			}
		}
		return list;
	}

	/**
	 * Projectionとしてアノテーション対象となるパーティションか否か
	 * 
	 * @return 有効にするならtrue
	 * @throws BadLocationException
	 */
	protected boolean isFoldableCommentRegion(ITypedRegion region) throws BadLocationException {
		if (!PreferenceManager.getStore().getBoolean(PreferenceManager.Keys.ENABLE_COMMENT_FOLDING))
			return false;
		// Only comment partitions can fold.
		if (!region.getType().equals(IContentType.COMMENT)) {
			return false;
		}
		int start = document.getLineOfOffset(region.getOffset());
		// The last character's offset is used, so a comment ending exactly at a line delimiter
		// does not count the next line.
		int end = document.getLineOfOffset(region.getOffset() + region.getLength() - 1);
		int includedLines = end - start;
		// Only comments covering at least two lines fold; for example, lines 3 to 3 give 0 and are
		// skipped.
		if ((includedLines) > 0) {
			return true;
		}
		return false;
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Any change to the folding preference triggers a full rebuild and expands all folds.
		if (PreferenceManager.Keys.ENABLE_COMMENT_FOLDING.equals(event.getProperty())) {
			initialReconcile();
		}
	}
}
