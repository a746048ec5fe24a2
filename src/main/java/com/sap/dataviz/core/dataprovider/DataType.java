package com.sap.dataviz.core.dataprovider;

/**
 * Enumeration describing the data type of a query object.
 * 
 * @see com.sap.dataviz.core.dataprovider.QueryObject#getDataType()
 */
public enum DataType {

	/**
	 * Text values.
	 */
	STRING,

	/**
	 * Integer or decimal values.
	 */
	NUMERIC,

	/**
	 * Date values without a time.
	 */
	DATE,

	/**
	 * Date values with a time.
	 */
	DATETIME
}
