/*
 * Colors the text widget of a source viewer: the foreground comes from the statement color
 * preference and the background from the background color preference. This happens once at
 * construction and again on every preference change, until dispose removes the listener.
 */
package jp.quadevex.f77editorplugin.editor.presentation;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;
import jp.quadevex.f77editorplugin.editor.preference.PreferenceManager;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.RGB;

/**
 * SourceViewerの表示を設定するクラス.
 */
public class SourceViewerPresentation implements IPropertyChangeListener {

	private ColorManager colorManager = ColorManager.getInstance();

	/**
	 * 表示設定クラスを作成する.
	 * @param viewer 設定対象のソースビューア.
	 */
	public SourceViewerPresentation(SourceViewer viewer) {
		sourceViewer = viewer;
		// The initial colors are applied before listening starts, so the viewer is colored even if
		// no preference ever changes.
		applyPresentation();
		PreferenceManager.getStore().addPropertyChangeListener(this);
	}

	/**
	 * 終了処理. IPropertyChangeListenerをPreferenceStoreから削除する.
	 */
	public void dispose() {
		PreferenceManager.getStore().removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		applyPresentation();
	}

	/**
	 * 色設定する.
	 */
	public void applyPresentation() {

		RGB foreColor = PreferenceManager
				.getColor(PreferenceManager.Keys.COLOR_STATEMENT);
		RGB backColor = PreferenceManager
				.getColor(PreferenceManager.Keys.COLOR_BACKGROUND);

		// With a null viewer, the method returns without touching any widget, although both colors
		// have already been read.
		if (sourceViewer == null || !(sourceViewer instanceof SourceViewer)) {
			return;
		}

		sourceViewer.getTextWidget().setForeground(
				colorManager.getColor(foreColor));
		sourceViewer.getTextWidget().setBackground(
				colorManager.getColor(backColor));

		// This makes the viewer rebuild its text presentation, so the styled text is redrawn over
		// the new widget colors.
		sourceViewer.invalidateTextPresentation();
	}

	private SourceViewer sourceViewer;
}
