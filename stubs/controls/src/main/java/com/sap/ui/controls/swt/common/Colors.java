// Stand-in for the outside controls library's Colors: the shared colours as static fields, taken
// from the display's system colours (plus a fixed error red). First use must be on the UI thread.
package com.sap.ui.controls.swt.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class Colors {

	public static final Color Black = system(SWT.COLOR_BLACK);
	public static final Color White = system(SWT.COLOR_WHITE);
	public static final Color Red = system(SWT.COLOR_RED);
	public static final Color Gray = system(SWT.COLOR_GRAY);
	public static final Color DarkGray = system(SWT.COLOR_DARK_GRAY);
	public static final Color DarkBlue = system(SWT.COLOR_DARK_BLUE);
	public static final Color ListSelection = system(SWT.COLOR_LIST_SELECTION);
	public static final Color ListSelectionText = system(SWT.COLOR_LIST_SELECTION_TEXT);
	public static final Color WidgetBackground = system(SWT.COLOR_WIDGET_BACKGROUND);
	/** Text colour of erroneous entries. */
	public static final Color Error = new Color(200, 0, 0);

	private Colors() {
	}

	private static Color system(int id) {
		return Display.getDefault().getSystemColor(id);
	}
}
