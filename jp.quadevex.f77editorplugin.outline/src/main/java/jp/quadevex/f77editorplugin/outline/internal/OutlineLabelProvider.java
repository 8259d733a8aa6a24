/*
 * Labels outline elements with an icon found by image key, which falls back to the default icon,
 * and with text built from the title and a name.
 */
package jp.quadevex.f77editorplugin.outline.internal;

import jp.quadevex.f77editorplugin.outline.Images;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class OutlineLabelProvider extends LabelProvider {
	
	public Image getImage(Object element) {
		OutlineElement e = (OutlineElement) element;
		return Images.getIconImage(e.getImageKey());
	}

	public String getText(Object element) {
		OutlineElement e = (OutlineElement) element;
		String title = e.getTitle();
		// COMMON elements show their name and others their word; when it is empty, only the title
		// is shown, e.g. "T : N".
		String name = e.getType().equals("COMMON") ? e.getName() : e.getWord();
		return name.length() == 0 ? title : (title + " : " + name);
	}
}
