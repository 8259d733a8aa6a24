/*
 * Sets the background of a change ruler column to the system widget background color, at
 * construction and on each property change. Ruler columns of other kinds are left untouched.
 * Unlike the other presentations, it never registers itself with the preference store, so
 * propertyChange runs only if some caller adds it as a listener. dispose has nothing to release.
 */
package jp.quadevex.f77editorplugin.editor.presentation;

import jp.quadevex.f77editorplugin.common.ui.ColorManager;

import org.eclipse.jface.text.source.IChangeRulerColumn;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;

/**
 * vertical ruler の表示に関する処理を提供する.
 * 
 */
public class RulerPresentation implements IPropertyChangeListener{

	public RulerPresentation(IVerticalRulerColumn ruler) {
		this.verticalRuler = ruler;
		applyPresentation();
	}
	
	public void dispose() {
	}
	
	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		applyPresentation();
	}
	
	/**
	 * 色設定する.
	 */
	public void applyPresentation() {
		// Only IChangeRulerColumn exposes setBackground, so other column types keep their own
		// colors.
		if (verticalRuler instanceof IChangeRulerColumn) {
			((IChangeRulerColumn)verticalRuler).setBackground(
					colorManager.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		}
	}
		
	IVerticalRulerColumn verticalRuler;
	ColorManager colorManager = ColorManager.getInstance();
}
