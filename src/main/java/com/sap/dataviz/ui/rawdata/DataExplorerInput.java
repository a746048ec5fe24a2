/*
 * Carries the settings the data explorer is opened with: the data provider, its tab items, a row
 * count and lower and upper row limits, a message text, a data-aging flag and the refresh mode.
 * All fields are freely settable, and only the refresh mode is checked, for null.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.DataProvider;

import java.util.List;

public class DataExplorerInput {

	private DataProvider dataProvider = null;
	
	private List<DataExplorerItem> dataExplorerItems = null;
	
	/**
	 * Defaults to 200, the same value DataExplorerPreferences registers as its default; it is not
	 * checked against the min and max limits here.
	 */
	private int maxRows = 200;
	
	/**
	 * Integer.MAX_VALUE as the default upper limit means no cap until one is set.
	 */
	private int maxRowLimit = Integer.MAX_VALUE;
	
	private int minRowLimit = 0;
	
	private String dclMessageText = null;
	
	private boolean dataAging = false;
	
	private DataExplorerRefreshMode refreshMode = DataExplorerRefreshMode.DATA_ONLY;

	public DataExplorerInput(final DataProvider dataProvider,
						     final List<DataExplorerItem> dataExplorerItems) {
		this.dataProvider = dataProvider;
		// Keeps the caller's list reference itself, so later changes to that list show up through
		// getDataExplorerItems().
		this.dataExplorerItems = dataExplorerItems;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	public List<DataExplorerItem> getDataExplorerItems() {
		return dataExplorerItems;
	}

	public void setDataExplorerItems(List<DataExplorerItem> dataExplorerItems) {
		this.dataExplorerItems = dataExplorerItems;
	}

	public int getMaxRowLimit() {
		return maxRowLimit;
	}

	public int getMinRowLimit() {
		return minRowLimit;
	}

	public void setMinRowLimit(int minRowLimit) {
		this.minRowLimit = minRowLimit;
	}

	public void setMaxRowLimit(int maxRowLimit) {
		this.maxRowLimit = maxRowLimit;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public DataExplorerRefreshMode getRefreshMode() {
		return refreshMode;
	}

	public void setRefreshMode(DataExplorerRefreshMode refreshMode) {
		// Rejecting null guarantees that getRefreshMode() always returns one of the enum values.
		if (refreshMode == null) {
			throw new IllegalArgumentException();
		}
		this.refreshMode = refreshMode;
	}

	public String getDclMessageText() {
		return dclMessageText;
	}

	public void setDclMessageText(String dclMessageText) {
		this.dclMessageText = dclMessageText;
	}

	public boolean isDataAging() {
		return dataAging;
	}

	public void setDataAging(boolean dataAging) {
		this.dataAging = dataAging;
	}
	
}
