/*
 * A layout that sizes a composite to its largest child on each axis and gives every child the full
 * client area, so all pages overlap in the same space.
 */
package jp.quadevex.f77editorplugin.common.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * TabFolder 用のレイアウトです。<br>
 * フォルダーは最も大きいページの大きさとなり、各ページはクライアント領域全体に配置されます。
 *
 */
public class TabFolderLayout extends Layout {

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// With both hints fixed, no child needs to be measured.
		if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
			return new Point(wHint, hHint);
		}
		int x = 0;
		int y = 0;
		for (Control child : composite.getChildren()) {
			Point size = child.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			x = Math.max(x, size.x);
			y = Math.max(y, size.y);
		}
		// Each axis takes its hint if one is given, or else the largest child extent. For example,
		// children of 100x40 and 80x60 with a width hint of 200 give 200x60.
		return new Point(wHint != SWT.DEFAULT ? wHint : x, hHint != SWT.DEFAULT ? hHint : y);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		for (Control child : composite.getChildren()) {
			// Every child gets the same bounds, so pages stack on top of each other.
			child.setBounds(area);
		}
	}
}
