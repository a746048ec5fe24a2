// Stand-in for the outside controls library's CellInfo: the look and data of one cubeview Grid
// cell (text, data, font, colours, per-side border widths, alignment, indent, selectability).
// Grid reads the fields directly; null colours/font mean the grid's own.
package com.sap.ui.controls.swt.composites.cubeview;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

public class CellInfo {

	String text;
	Object data;
	Font font;
	RGB backgroundColor;
	RGB foregroundColor;
	boolean selectable = true;
	int topBorderWidth;
	int leftBorderWidth;
	int rightBorderWidth;
	int bottomBorderWidth;
	HorizontalAlignment hAlignment = HorizontalAlignment.LEFT;
	VerticalAlignment vAlignment = VerticalAlignment.CENTER;
	int hIndent;

	public void setText(String text) {
		this.text = text;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setBackgroundColor(RGB backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setForegroundColor(RGB foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setTopBorderWidth(int width) {
		topBorderWidth = width;
	}

	public void setLeftBorderWidth(int width) {
		leftBorderWidth = width;
	}

	public void setRightBorderWidth(int width) {
		rightBorderWidth = width;
	}

	public void setBottomBorderWidth(int width) {
		bottomBorderWidth = width;
	}

	public void setHAlignment(HorizontalAlignment alignment) {
		hAlignment = alignment;
	}

	/** Spelled this way by the library. */
	public void setVAlignement(VerticalAlignment alignment) {
		vAlignment = alignment;
	}

	public void setHIndent(int indent) {
		hIndent = indent;
	}
}
