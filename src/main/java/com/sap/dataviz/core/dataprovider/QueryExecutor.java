package com.sap.dataviz.core.dataprovider;

import com.sap.dataviz.core.common.ProgressMonitor;
import com.sap.dataviz.core.query.Query;

/**
 * Runs queries on a data provider.
 */
public interface QueryExecutor {

	/**
	 * Runs a query. It is called from a worker thread, and the result it returns must be a
	 * com.sap.dataviz.ui.rawdata.QueryResultExtension, which carries the duration.
	 * @param query the query to run
	 * @param progressMonitor receives the progress; the executor stops once it is canceled
	 * @param maxRows the maximum number of rows to fetch
	 * @return the result, partial if the row limit was reached
	 * @throws DataProviderException if the query fails
	 */
	QueryResult executeQuery(Query query, ProgressMonitor progressMonitor, int maxRows) throws DataProviderException;

	/**
	 * Cancels the running query. It is called from the UI thread.
	 * @throws DataProviderException if the query cannot be canceled
	 */
	void cancelQuery() throws DataProviderException;
}
