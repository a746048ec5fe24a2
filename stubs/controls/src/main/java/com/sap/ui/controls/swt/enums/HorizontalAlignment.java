// Stand-in for the outside controls library's HorizontalAlignment: horizontal placement of text.
package com.sap.ui.controls.swt.enums;

public enum HorizontalAlignment {
	LEFT, CENTER, RIGHT
}
