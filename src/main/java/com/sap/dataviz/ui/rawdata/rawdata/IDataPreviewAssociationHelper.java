/*
 * Contract for following an association from a cell of a previewed data row.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.datatable.DataRow;

public interface IDataPreviewAssociationHelper {

	public boolean supportFollowAssociation();
	
	public void showAssociationValues(DataRow row, int columnNumber);
	
	public boolean isPartOfNavigationToAssociation();
}
