/*
 * Choices of which member names to show: caption, unique name, or both.
 */
package com.sap.dataviz.ui.rawdata.dialogs.members;

public enum DisplayMode {
	CAPTION, UNIQUE_NAME, BOTH;
}
