package com.sap.dataviz.core.query;

import com.sap.dataviz.core.query.impl.QueryFactoryImpl;

/**
 * Creates queries and their parts.
 */
public interface QueryFactory {

	/**
	 * The shared factory instance.
	 */
	QueryFactory INSTANCE = new QueryFactoryImpl();

	/**
	 * @return a new query without result objects, filter or sort
	 */
	Query createQuery();

	/**
	 * @param queryObjectName the name of the query object
	 * @return a new dimension result object
	 */
	DimensionResultObject createDimensionResultObject(String queryObjectName);

	/**
	 * @param queryObjectName the name of the query object
	 * @param aggregationFunction the aggregation function, not null
	 * @return a new measure result object
	 */
	MeasureResultObject createMeasureResultObject(String queryObjectName, AggregationFunction aggregationFunction);

	/**
	 * @param queryObjectName the name of the query object to sort by
	 * @param sortDirection the direction of the sort
	 * @return a new sort object
	 */
	SortObject createSortObject(String queryObjectName, SortDirection sortDirection);

	/**
	 * @param logicalOperator the logical operator
	 * @return a new logical operator filter node without children
	 */
	LogicalOperatorFilterNode createLogicalOperatorNode(LogicalOperator logicalOperator);

	/**
	 * @param queryObjectName the name of the compared query object
	 * @param comparisonOperator the comparison operator
	 * @param value the compared value
	 * @return a new comparison filter node with this one value
	 */
	ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object value);

	/**
	 * @param queryObjectName the name of the compared query object
	 * @param comparisonOperator the comparison operator
	 * @param values the compared values
	 * @return a new comparison filter node with these values
	 */
	ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object[] values);
}
