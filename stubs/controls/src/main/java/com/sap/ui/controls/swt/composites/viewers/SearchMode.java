// Stand-in for the outside controls library's SearchMode: whether a search field finds (selects)
// matches or filters out non-matching entries.
package com.sap.ui.controls.swt.composites.viewers;

public enum SearchMode {
	FIND, FILTER
}
