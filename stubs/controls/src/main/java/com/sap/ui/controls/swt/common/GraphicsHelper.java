// Stand-in for the outside controls library's GraphicsHelper: draws aligned text and a progress
// bar into a GC.
package com.sap.ui.controls.swt.common;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public final class GraphicsHelper {

	private GraphicsHelper() {
	}

	/** Draws the text transparently, aligned inside bounds (it may overflow them). */
	public static void drawText(GC gc, String text, Rectangle bounds, HorizontalAlignment hAlign,
			VerticalAlignment vAlign) {
		Point size = gc.textExtent(text);
		int x = switch (hAlign) {
			case LEFT -> bounds.x;
			case CENTER -> bounds.x + (bounds.width - size.x) / 2;
			case RIGHT -> bounds.x + bounds.width - size.x;
		};
		int y = switch (vAlign) {
			case TOP -> bounds.y;
			case CENTER -> bounds.y + (bounds.height - size.y) / 2;
			case BOTTOM -> bounds.y + bounds.height - size.y;
		};
		gc.drawText(text, x, y, true);
	}

	/**
	 * Fills the left fraction (0..1, clamped) of bounds with the colour; with gradient, the bar
	 * fades vertically from a lighter tint to the colour. Changes the GC's colours.
	 */
	public static void drawProgressBar(GC gc, Rectangle bounds, double fraction, RGB rgb, boolean gradient) {
		int width = (int) Math.round(bounds.width * Math.max(0d, Math.min(1d, fraction)));
		if (width <= 0 || bounds.height <= 0) {
			return;
		}
		Color color = new Color(gc.getDevice(), rgb);
		Color light = new Color(gc.getDevice(), (rgb.red + 255) / 2, (rgb.green + 255) / 2, (rgb.blue + 255) / 2);
		try {
			if (gradient) {
				gc.setForeground(light);
				gc.setBackground(color);
				gc.fillGradientRectangle(bounds.x, bounds.y, width, bounds.height, true);
			} else {
				gc.setBackground(color);
				gc.fillRectangle(bounds.x, bounds.y, width, bounds.height);
			}
		} finally {
			color.dispose();
			light.dispose();
		}
	}
}
