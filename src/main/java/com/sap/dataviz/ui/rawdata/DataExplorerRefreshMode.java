package com.sap.dataviz.ui.rawdata;

/**
 * DataExplorerInput starts with DATA_ONLY.
 */
public enum DataExplorerRefreshMode {

	/**
	 * Refresh only data
	 */
	DATA_ONLY,
	
	/**
	 * Refresh data and outline
	 */
	OUTLINE_AND_DATA;
	
}
