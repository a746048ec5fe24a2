package com.sap.dataviz.core.query;

/**
 * A result object aggregating the values of a query object.
 * 
 * @see com.sap.dataviz.core.query.QueryFactory#createMeasureResultObject(String, AggregationFunction)
 */
public interface MeasureResultObject extends ResultObject {

	/**
	 * @return the aggregation function of the measure
	 */
	AggregationFunction getAggregationFunction();
}
