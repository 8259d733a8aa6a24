/*
 * Caches SWT colors by RGB so that each distinct RGB value is allocated once and handed to all
 * callers through one lazily created shared instance. dispose releases every cached color.
 * convertToString renders an RGB as comma-separated components.
 */
package jp.quadevex.f77editorplugin.common.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Color manager (for application-scope sharing).
 */
public class ColorManager implements ISharedTextColors {

	// Default color
	public static RGB RGB_DEFAULT = new RGB(0,0,0);

	//--------------------------------------------------------------------------
	// Singleton instance

	protected static ColorManager instance = null;
	/**
	 * Creates the instance on the first call; later calls return the same object, so all callers
	 * share one color table.
	 */
	public static ColorManager getInstance() {
		if( instance == null ) {
			instance = new ColorManager();
		}
		return instance;
	}

	//--------------------------------------------------------------------------
	// Disposal

	public void dispose() {
		// Releases the native resources of each color allocated through getColor.
		Iterator<Color> e = colorTable.values().iterator();
		while (e.hasNext())
			e.next().dispose();
	}

	//--------------------------------------------------------------------------
	// Color management

	/**
	 * Synchronized table of allocated colors.
	 */
	protected Map<RGB, Color> colorTable
			= Collections.synchronizedMap(new HashMap<RGB, Color>());

	/**
	 * Allocates a Color on the current display only when the RGB is not cached yet; two requests
	 * for 255,0,0 yield the same Color object.
	 */
	public Color getColor(RGB rgb) {
		if( ! colorTable.containsKey(rgb) ) {
			colorTable.put(rgb, new Color(Display.getCurrent(), rgb));
		}
		return colorTable.get(rgb);
	}

	public Color getSystemColor(int id) {
		// System colors belong to the display and never enter the table, so dispose does not touch
		// them.
		return Display.getCurrent().getSystemColor(id);
	}

	//--------------------------------------------------------------------------
	// Conversion

	public static String convertToString(RGB rgb) {
		// Example: RGB(255,128,0) becomes "255,128,0" with no spaces.
		return new StringBuilder()
			.append(rgb.red).append(',')
			.append(rgb.green).append(',')
			.append(rgb.blue).toString();
	}

}
