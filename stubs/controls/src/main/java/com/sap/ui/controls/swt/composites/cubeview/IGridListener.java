// Stand-in for the outside controls library's IGridListener: click, double-click and selection
// events of a cubeview Grid; indices are -1 outside any cell.
package com.sap.ui.controls.swt.composites.cubeview;

public interface IGridListener {

	void selectionChanged(int rowIndex, int columnIndex);

	void cellClicked(int rowIndex, int columnIndex);

	void cellDoubleClicked(int rowIndex, int columnIndex);
}
