/*
 * Orders DataRow elements by the value in the sorted column using DataTableDefaultComparator,
 * while AbstractTableViewerSorter tracks which column that is.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.util.DataTableDefaultComparator;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;

import org.eclipse.swt.widgets.Table;

/**
 * This is the default sorter for DataTable
 */
public class DataTableViewerSorter extends AbstractTableViewerSorter {

	// comparator instance
	private DataTableDefaultComparator comparator = new DataTableDefaultComparator();

	public DataTableViewerSorter(Table table) {
		super(table);
	}

    @Override
	public int doCompare(int columnIndex, Object e1, Object e2) {
    	int rc = 0;
    	
    	// -1 means no sort column, and every pair then compares equal; otherwise both elements are
    	// cast to DataRow without a check, so the viewer must contain only DataRows.
    	if (columnIndex != -1) {
            DataRow dataRow1 = (DataRow)e1;
            DataRow dataRow2 = (DataRow)e2;
            
        	Object objectToCompare1 = dataRow1.getValue(columnIndex);
        	Object objectToCompare2 = dataRow2.getValue(columnIndex);
        	
        	// use default comparator
        	rc = comparator.compare(objectToCompare1, objectToCompare2);
    	}
    	
    	return rc;
    }
    
}
