package com.sap.dataviz.core.dataprovider;

import com.sap.dataviz.core.datatable.DataTable;

/**
 * The result of a query.
 */
public interface QueryResult {

	/**
	 * @return the rows fetched by the query
	 */
	DataTable getDataTable();

	/**
	 * @return true if the query has more rows than were fetched
	 */
	boolean isPartial();
}
