package com.sap.dataviz.core.common;

/**
 * Receives the progress of a running query. The executor calls it from its worker thread.
 * 
 * @see com.sap.dataviz.core.dataprovider.QueryExecutor#executeQuery(com.sap.dataviz.core.query.Query, ProgressMonitor, int)
 */
public interface ProgressMonitor {

	/**
	 * Reports the current step of the work.
	 * @param message text describing the current step
	 * @param currentWork work done so far
	 * @param totalWork total work to do
	 */
	void setMessage(String message, int currentWork, int totalWork);

	/**
	 * Adds a line to the execution log.
	 * @param message the log text
	 */
	void log(String message);

	/**
	 * Polled by the executor, which stops the query once it returns true.
	 * @return true if the user asked to cancel the query
	 */
	boolean isCanceled();
}
