package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;

/**
 * Implementation of ComparisonFilterNode. A single value is kept as an array of one.
 * Application should not use this implementation, rather use it through QueryFactory.INSTANCE.
 */
public class ComparisonFilterNodeImpl implements ComparisonFilterNode {

	// the name of the compared query object
	private final String queryObjectName;
	// the comparison operator
	private final ComparisonOperator comparisonOperator;
	// the compared values
	private final Object[] values;

	/**
	 * Initializes a ComparisonFilterNodeImpl.
	 * @param queryObjectName the name of the compared query object
	 * @param comparisonOperator the comparison operator
	 * @param values the compared values
	 */
	public ComparisonFilterNodeImpl(String queryObjectName, ComparisonOperator comparisonOperator, Object[] values) {
		this.queryObjectName = queryObjectName;
		this.comparisonOperator = comparisonOperator;
		this.values = values;
	}

	/**
	 * @see com.sap.dataviz.core.query.ComparisonFilterNode#getQueryObjectName()
	 */
	public String getQueryObjectName() {
		return queryObjectName;
	}

	/**
	 * @see com.sap.dataviz.core.query.ComparisonFilterNode#getComparisonOperator()
	 */
	public ComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}

	/**
	 * @see com.sap.dataviz.core.query.ComparisonFilterNode#getValue()
	 */
	public Object getValue() {
		return values.length > 0 ? values[0] : null;
	}

	/**
	 * @see com.sap.dataviz.core.query.ComparisonFilterNode#getValues()
	 */
	public Object[] getValues() {
		return values;
	}
}
