/*
 * Creates each query part by calling the constructor of the matching implementation class. The
 * factory has no fields, so calls share no state and one instance such as QueryFactory.INSTANCE
 * can serve every caller.
 */
package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.DimensionResultObject;
import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.core.query.LogicalOperatorFilterNode;
import com.sap.dataviz.core.query.MeasureResultObject;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.core.query.SortDirection;
import com.sap.dataviz.core.query.SortObject;

/**
 * Implementation of QueryFactory.
 * Application should not use this implementation, rather use it through QueryFactory.INSTANCE.
 */
public class QueryFactoryImpl implements QueryFactory {

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createQuery()
	 */
	public Query createQuery() {
		// The new query starts with empty result and sort lists, a null filter and selectDistinct
		// false; callers add parts to the returned lists.
		return new QueryImpl();
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createDimensionResultObject(String)
	 */
	public DimensionResultObject createDimensionResultObject(String queryObjectName) {
		// The one-argument constructor sets the alias to the query object name, so "Region" yields
		// alias "Region".
		return new DimensionResultObjectImpl(queryObjectName);
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createMeasureResultObject(String, AggregationFunction)
	 */
	public MeasureResultObject createMeasureResultObject(String queryObjectName, AggregationFunction aggregationFunction) {
		return new MeasureResultObjectImpl(queryObjectName, aggregationFunction);
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createSortObject(String, SortDirection)
	 */
	public SortObject createSortObject(String queryObjectName, SortDirection sortDirection) {
		return new SortObjectImpl(queryObjectName, sortDirection);
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createLogicalOperatorNode(LogicalOperator)
	 */
	public LogicalOperatorFilterNode createLogicalOperatorNode(LogicalOperator logicalOperator) {
		// The node starts with no children; callers add them through getChildren().
		return new LogicalOperatorFilterNodeImpl(logicalOperator);
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createComparisonNode(String, ComparisonOperator, Object)
	 */
	public ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object value) {
		// Wrapping the value in a one-element array makes getValue return it and getValues return
		// length 1, even for a null value.
		return new ComparisonFilterNodeImpl(queryObjectName, comparisonOperator, new Object[] { value });
	}

	/**
	 * @see com.sap.dataviz.core.query.QueryFactory#createComparisonNode(String, ComparisonOperator, Object[])
	 */
	public ComparisonFilterNode createComparisonNode(String queryObjectName, ComparisonOperator comparisonOperator, Object[] values) {
		// The array is kept as given, not copied, so later changes to it show in the node; an
		// empty array makes getValue return null.
		return new ComparisonFilterNodeImpl(queryObjectName, comparisonOperator, values);
	}
}
