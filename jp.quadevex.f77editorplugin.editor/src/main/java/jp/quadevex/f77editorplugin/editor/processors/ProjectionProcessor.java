/*
 * Keeps the editor's folding annotations in step with regions computed by a reconciling strategy.
 * The reconciler and annotation model come in through the two setters and must be set before the
 * other methods run, since both fields are used without null checks. updateProjectionAnnotations
 * swaps the model's whole content for fresh projection annotations. toggleProjectionCollapse finds
 * the comment strategy, flips its collapse flag and asks it to reconcile; in the shown strategy
 * that recomputes the comment regions and posts a call back into updateProjectionAnnotations on
 * the UI thread. installProjectionSupport wires folding into a viewer once at setup.
 */
package jp.quadevex.f77editorplugin.editor.processors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.quadevex.f77editorplugin.editor.sterategy.ProjectionReconcilingStrategy;
import jp.quadevex.f77editorplugin.text.IContentType;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;

public class ProjectionProcessor {
	private IReconciler reconciler;
	private AnnotationModel annotationModel;

	public void setReconciler(IReconciler reconciler) {
		this.reconciler = reconciler;
	}

	public void setAnnotationModel(AnnotationModel annotationModel) {
		this.annotationModel = annotationModel;
	}

	public void updateProjectionAnnotations(Collection<ITypedRegion> regions,
			boolean isCollapse) {

		// Every annotation now in the model is collected, not only projection ones, so the replace
		// below clears the model; with an empty regions collection the model ends up with no
		// annotations at all.
		ArrayList<Annotation> annotationsToRemove = new ArrayList<Annotation>();
		Iterator<Annotation> ite = annotationModel.getAnnotationIterator();
		while (ite.hasNext()) {
			Annotation anno = ite.next();
			annotationsToRemove.add(anno);
		}

		Map<ProjectionAnnotation, Position> annotationsToAdd = new HashMap<ProjectionAnnotation, Position>();
		for (ITypedRegion reg : regions) {
			// Each region gets a new annotation with the same isCollapse flag, so all folds open
			// or close together.
			ProjectionAnnotation anno = new ProjectionAnnotation(isCollapse);
			Position pos = new Position(reg.getOffset(), reg.getLength());
			annotationsToAdd.put(anno, pos);
		}

		// Old annotations go out and new ones come in through one replaceAnnotations call rather
		// than separate remove and add passes.
		annotationModel
				.replaceAnnotations(annotationsToRemove
						.toArray(new Annotation[annotationsToRemove.size()]),
						annotationsToAdd);
	}

	public void toggleProjectionCollapse(IRegion region) {
		IReconcilingStrategy strategy = reconciler
				.getReconcilingStrategy(IContentType.COMMENT);
		// Nothing happens unless the strategy for the comment partition type is a
		// ProjectionReconcilingStrategy.
		if (strategy instanceof ProjectionReconcilingStrategy) {
			ProjectionReconcilingStrategy ps = (ProjectionReconcilingStrategy) strategy;
			ps.toggleProjectionCollapse();
			// The reconcile after the flip is what carries the new flag into the annotations; the
			// shown strategy ignores the region and reparses the whole document.
			ps.reconcile(region);
		}
	}

	/**
	 * projectionサポートのインストール
	 */
	public void installProjectionSupport(ProjectionViewer projectionViewer, IAnnotationAccess annotationAccess, ISharedTextColors sharedColors) {
		ProjectionSupport projectionSupport = new ProjectionSupport(
				projectionViewer, annotationAccess, sharedColors);
		projectionSupport.install();
		// projectionのトグル
		projectionViewer.doOperation(ProjectionViewer.TOGGLE);
	}

}
