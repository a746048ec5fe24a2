package com.sap.dataviz.core.query;

/**
 * Sorts the result of a query by a query object.
 */
public interface SortObject {

	/**
	 * @return the name of the query object to sort by
	 */
	String getObjectName();

	/**
	 * @return the direction of the sort
	 */
	SortDirection getSortDirection();
}
