// Stand-in for the outside controls library's TransferType: the four moves between two lists.
package com.sap.ui.controls.swt.composites.misc;

public enum TransferType {
	ADD, ADDALL, REMOVE, REMOVEALL
}
