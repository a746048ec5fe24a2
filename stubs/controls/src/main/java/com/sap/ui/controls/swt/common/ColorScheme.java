// Stand-in for the outside controls library's ColorScheme: the current colour scheme, of which
// the project only reads the background of member cells.
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.graphics.RGB;

public class ColorScheme {

	private static final ColorScheme CURRENT = new ColorScheme();

	/** Background of primary areas such as member cells: a light blue-grey. */
	public final RGB primaryArea1 = new RGB(0xE4, 0xEB, 0xF2);

	public static ColorScheme getCurrent() {
		return CURRENT;
	}
}
