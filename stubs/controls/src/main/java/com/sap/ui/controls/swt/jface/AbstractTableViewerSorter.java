// Stand-in for the outside controls library's AbstractTableViewerSorter: a ViewerSorter for a
// Table that sorts by one column at a time, shows the table's sort indicator and leaves the
// per-column comparison to subclasses.
package com.sap.ui.controls.swt.jface;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

@SuppressWarnings("deprecation")
public abstract class AbstractTableViewerSorter extends ViewerSorter {

	private final Table table;
	private int column = -1;
	private int direction = SWT.NONE;

	public AbstractTableViewerSorter(Table table) {
		this.table = table;
	}

	/** Compares two elements by the given column (-1: no sort column) in ascending order. */
	public abstract int doCompare(int columnIndex, Object e1, Object e2);

	/**
	 * Sorts by the column (its creation index): a new column sorts ascending, the same column again
	 * toggles the direction, and -1 clears the sort. The caller refreshes the viewer.
	 */
	public void doSort(int columnIndex) {
		if (columnIndex < 0) {
			column = -1;
			direction = SWT.NONE;
			table.setSortColumn(null);
		} else {
			direction = (columnIndex == column && direction == SWT.UP) ? SWT.DOWN : SWT.UP;
			column = columnIndex;
			table.setSortColumn(table.getColumn(columnIndex));
		}
		table.setSortDirection(direction);
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = doCompare(column, e1, e2);
		return direction == SWT.DOWN ? -rc : rc;
	}
}
