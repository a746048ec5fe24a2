package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.MeasureResultObject;

/**
 * Result object for a measure, pairing the query object name with an aggregation function. Both
 * constructors reject a null function.
 */
public class MeasureResultObjectImpl extends ResultObjectImpl implements MeasureResultObject {

	// the aggregation function of the measure result object
	private AggregationFunction aggregationFunction = null;

	// Constructors

	public MeasureResultObjectImpl(final String queryObjectName, final AggregationFunction aggregationFunction, final String aliasName) {
		super(queryObjectName, aliasName);

		if (aggregationFunction == null) {
			throw new IllegalArgumentException();
		}

		// The alias is checked only after the super constructor has already received it.
		if (aliasName == null) {
			throw new IllegalArgumentException();
		}
		this.aggregationFunction = aggregationFunction;
	}

	public MeasureResultObjectImpl(final String queryObjectName, final AggregationFunction aggregationFunction) {
		super(queryObjectName);

		if (aggregationFunction == null) {
			throw new IllegalArgumentException();
		}
		this.aggregationFunction = aggregationFunction;
		// A default alias is derived when none is given. For example, "Revenue" with a function
		// constant named SUM gives "Revenue_SUM".
		setAliasName(queryObjectName + "_" + aggregationFunction.name());
	}

	// functions
	/**
	 * @return Returns the aggregationFunction.
	 */
	@Override
	public AggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	/**
	 * Sets the aggregation function of the measure result object.
	 * 
	 * @param aggregationFunction
	 *            The aggregation function that should be used by this result object.
	 */
	public void setAggregationFunction(final AggregationFunction aggregationFunction) {
		// Unlike the constructors, this setter does not check for null.
		this.aggregationFunction = aggregationFunction;
	}

}
