package com.sap.dataviz.core.query;

/**
 * A filter node comparing the values of a query object with one or more given values.
 */
public interface ComparisonFilterNode extends FilterNode {

	/**
	 * @return the name of the compared query object
	 */
	String getQueryObjectName();

	/**
	 * @return the comparison operator
	 */
	ComparisonOperator getComparisonOperator();

	/**
	 * @return the first compared value, or null if there is none
	 */
	Object getValue();

	/**
	 * @return all compared values, as used by IN_LIST, NOT_IN_LIST and BETWEEN
	 */
	Object[] getValues();
}
