/*
 * Lets callers add items to a data preview's context menu, for a column header from its metadata
 * or for a cell, with its row.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.datatable.DataRow;

import org.eclipse.swt.widgets.Menu;

public interface RawDataContextMenuContributor {

	public void contributeHeaderContextMenu(Menu menu, QueryObject metadata, int columnNumber);
	
	public void contributeCellContextMenu(Menu menu, QueryObject metadata, DataRow dataRow, int columnNumber);
}
