package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.QueryResult;
import com.sap.dataviz.core.datatable.DataTable;

/**
 * QueryResultExtension implements QueryResult and adds some new properties that 
 * are used in the ui
 */
public class QueryResultExtension implements QueryResult {

	/** The query result */
	private QueryResult queryResult;
	
	/** The duration */
	private long duration;
	
	/** The navigation flag */
	private boolean isNavigation;
	
	/** The query string */
	private String queryString;
	
	/**
	 * {@inheritDoc}
	 */
	public DataTable getDataTable() {
		// This getter and isPartial delegate to the wrapped result, so calling either before
		// setQueryResult throws NullPointerException.
		return queryResult.getDataTable();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isPartial() {
		return queryResult.isPartial();
	}
	
	/**
	 * Get query result
	 * 
	 * @return The query result
	 */
	public QueryResult getQueryResult() {
		return this.queryResult;
	}
	
	/**
	 * Set query result
	 * 
	 * @param queryResult The query result
	 */
	public void setQueryResult(QueryResult queryResult) {
		this.queryResult = queryResult;
	}

	/**
	 * Get duration
	 * 
	 * @return The duration
	 */
	public long getDuration() {
		// QueryExecutorManager reads this value and passes it to executeSucceeded.
		return this.duration;
	}
	
	/**
	 * Set duration
	 * 
	 * @param duration The duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Is it a navigation flag
	 * 
	 * @return true if it is a navigation flag; otherwise false
	 */
	public boolean isNavigation() {
		return this.isNavigation;
	}

	/**
	 * Set the navigation flag
	 * 
	 * @param isNavigation The navigation flag
	 */
	public void setNavigation(boolean isNavigation) {
		this.isNavigation = isNavigation;
	}

	/**
	 * This is stored only for the UI and is not derived from the wrapped result.
	 */
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getQueryString() {
		return queryString;
	}	
}
