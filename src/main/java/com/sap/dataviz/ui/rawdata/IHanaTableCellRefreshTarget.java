package com.sap.dataviz.ui.rawdata;

/**
 *  Receives the result of a cell value refresh, or the error it raised.
 */
public interface IHanaTableCellRefreshTarget 
{
	public void updateUiFromRefreshResults (HanaTableCellSubstring inCellSubstring);
	/**
	 * Called with the failure when the refresh raised an error.
	 */
	public void updateUiFromError (Exception inException);
}
