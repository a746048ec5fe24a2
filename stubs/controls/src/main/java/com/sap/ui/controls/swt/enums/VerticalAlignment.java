// Stand-in for the outside controls library's VerticalAlignment: vertical placement of text.
package com.sap.ui.controls.swt.enums;

public enum VerticalAlignment {
	TOP, CENTER, BOTTOM
}
