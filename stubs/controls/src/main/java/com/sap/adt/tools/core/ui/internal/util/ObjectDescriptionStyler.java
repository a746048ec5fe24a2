// Stand-in for the host IDE's class of the same name: styles object descriptions with the muted
// decorations color of the JFace color registry.
package com.sap.adt.tools.core.ui.internal.util;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public class ObjectDescriptionStyler extends StyledString.Styler {

	@Override
	public void applyStyles(TextStyle textStyle) {
		Color color = JFaceResources.getColorRegistry().get(JFacePreferences.DECORATIONS_COLOR);
		// Outside a themed workbench the key may be undefined.
		textStyle.foreground = color != null ? color : Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
	}
}
