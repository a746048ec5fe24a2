package com.sap.dataviz.core.query;

/**
 * Enumeration describing how a measure aggregates the values of a query object.
 * 
 * @see com.sap.dataviz.core.query.MeasureResultObject
 */
public enum AggregationFunction {

	/**
	 * Indicates that the values are not aggregated.
	 */
	NONE,

	/**
	 * Indicates the average of the values.
	 */
	AVERAGE,

	/**
	 * Indicates the number of values.
	 */
	COUNT,

	/**
	 * Indicates the greatest value.
	 */
	MAX,

	/**
	 * Indicates the lowest value.
	 */
	MIN,

	/**
	 * Indicates the sum of the values.
	 */
	SUM
}
