package com.sap.dataviz.core.query;

/**
 * A column of the result of a query, read from a query object.
 * 
 * @see com.sap.dataviz.core.query.Query#getResultObjects()
 */
public interface ResultObject {

	/**
	 * @return the name of the query object the column is read from
	 */
	String getQueryObjectName();

	/**
	 * @return the name of the result column
	 */
	String getAliasName();
}
