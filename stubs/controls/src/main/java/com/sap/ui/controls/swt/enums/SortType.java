// Stand-in for the outside controls library's SortType: no sort, ascending or descending.
package com.sap.ui.controls.swt.enums;

public enum SortType {
	NONE, ASCENDING, DESCENDING
}
