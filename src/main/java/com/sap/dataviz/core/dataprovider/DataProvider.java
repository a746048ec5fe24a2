package com.sap.dataviz.core.dataprovider;

/**
 * A source of data: it describes its query objects in an outline and runs queries on them.
 */
public interface DataProvider {

	/**
	 * @return the name of the data provider
	 */
	String getName();

	/**
	 * @return the outline listing the query objects of this data provider
	 * @throws DataProviderException if the metadata cannot be read
	 */
	Outline getOutline() throws DataProviderException;

	/**
	 * Creates a new query executor; each explorer item uses its own.
	 * @return a new query executor on this data provider
	 * @throws DataProviderException if the executor cannot be created
	 */
	QueryExecutor createQueryExecutor() throws DataProviderException;
}
