package com.sap.dataviz.core.query;

/**
 * Enumeration describing the direction of a sort.
 * 
 * @see com.sap.dataviz.core.query.SortObject
 */
public enum SortDirection {

	/**
	 * Indicates the lowest value first.
	 */
	ASCENDING,

	/**
	 * Indicates the greatest value first.
	 */
	DESCENDING
}
