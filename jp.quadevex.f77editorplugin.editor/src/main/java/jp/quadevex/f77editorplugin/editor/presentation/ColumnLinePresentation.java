/*
 * Draws vertical column guide lines in a source viewer, one MarginPainter per column listed in the
 * LINED_COLUMNS preference, all colored with COLOR_COLUMN_LINE. The constructor registers with the
 * preference store and applies the settings at once. Every property change re-reads both
 * preferences, removes the old painters from the viewer and adds new ones. Painters are managed
 * only when the viewer implements ITextViewerExtension2, and dispose must be called to unregister
 * the listener.
 */
package jp.quadevex.f77editorplugin.editor.presentation;

import java.util.HashSet;
import java.util.Set;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;

import org.eclipse.jface.text.IPainter;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.MarginPainter;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ColumnLinePresentation implements IPropertyChangeListener {

	/**
	 * This separator is used to split the column list, and each line is one pixel wide and solid.
	 */
	static final String COLUMN_DELIM = ",";
	static final int MARGIN_WIDTH = 1;
	static final int MARGIN_STYLE = SWT.LINE_SOLID;

	public ColumnLinePresentation(ISourceViewer viewer) {
		this.sourceViewer = viewer;
		PreferenceManager.getStore().addPropertyChangeListener(this);
		applyPresentation();
	}

	/**
	 * 終了処理.
	 */
	public void dispose() {
		PreferenceManager.getStore().removePropertyChangeListener(this);
	}

	/**
	 * 色及びカラムラインを設定する.
	 */
	public void applyPresentation() {
		setMarginColor(PreferenceManager
				.getColor(PreferenceManager.Keys.COLOR_COLUMN_LINE));
		setMarginColumns(PreferenceManager
				.getString(PreferenceManager.Keys.LINED_COLUMNS));

		// Clearing must come first. buildMarginPainters adds every painter in the set to the
		// viewer, so leftover painters would stay drawn and be added again.
		clearMarginPainters();
		buildMarginPainters();

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse
	 * .jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Any preference change, not only the two column-line keys, rebuilds all painters.
		applyPresentation();
	}

	/**
	 * カラムラインの色を設定する.
	 *
	 * @param rgb
	 */
	public void setMarginColor(RGB rgb) {
		// The color comes from the shared ColorManager, and this class never disposes it.
		this.marginColor = colorManager.getColor(rgb);
	}

	/**
	 * カラムラインの位置を設定する.
	 *
	 * @param columns
	 *            "20,40,80,120"形式
	 */
	public void setMarginColumns(String columns) {
		this.marginColumns = columns;
	}

	/**
	 * カラムライン用のペインターを登録する.
	 */
	protected void buildMarginPainters() {
		// With a viewer lacking ITextViewerExtension2, nothing is drawn and the set stays null.
		if (!(sourceViewer instanceof ITextViewerExtension2))
			return;

		if (painters == null)
			painters = new HashSet<IPainter>();

		// For example, "20,40,x,80" gives painters at columns 20, 40 and 80. "x", an empty part,
		// or " 40" with a space makes Integer.valueOf throw, and that part is skipped.
		for (String str : marginColumns.split(COLUMN_DELIM)) {
			try {

				Integer col = Integer.valueOf(str);
				painters.add(createPainter(col, marginColor));
			} catch (NumberFormatException e) {
			}
		}
		for (IPainter p : painters) {
			((ITextViewerExtension2) sourceViewer).addPainter(p);
		}
	}

	/**
	 * カラムライン用のペインターを削除する.
	 */
	protected void clearMarginPainters() {
		// The same guard as in building applies, and before the first build the set is null, so
		// there is nothing to remove.
		if (!(sourceViewer instanceof ITextViewerExtension2))
			return;
			
		if (painters == null) {
			return;
		}
		for (IPainter p : painters) {
			((ITextViewerExtension2) sourceViewer).removePainter(p);
		}
		painters.clear();
	}


	/**
	 * ペインターを作成する.
	 * @param column 位置
	 * @param color カラー
	 * @return ペインター.
	 */
	protected IPainter createPainter(Integer column, Color color) {
		// Each call returns a new painter bound to this viewer. Column, color, width and style are
		// set before the painter is handed to the viewer.
		MarginPainter p = new MarginPainter(sourceViewer);
		p.setMarginRulerColumn(column);
		p.setMarginRulerColor(color);
		p.setMarginRulerWidth(MARGIN_WIDTH);
		p.setMarginRulerStyle(MARGIN_STYLE);
		return p;
	}

	private ISourceViewer sourceViewer;
	private Set<IPainter> painters;
	private Color marginColor;
	private String marginColumns;
	private ColorManager colorManager = ColorManager.getInstance();

}
