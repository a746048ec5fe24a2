package com.sap.dataviz.core.query;

/**
 * Enumeration describing the operators that can be used in comparison filter nodes.
 * 
 * @see com.sap.dataviz.core.query.ComparisonFilterNode
 */
public enum ComparisonOperator {

	/**
	 * Indicates an equality (==) comparison.
	 */
	EQUAL,

	/**
	 * Indicates an non equality (!=) comparison.
	 */
	NOT_EQUAL,

	/**
	 * Indicates an greater (&gt;) comparison.
	 */
	GREATER,

	/**
	 * Indicates an greater-or-equal (&gt;=) comparison.
	 */
	GREATER_OR_EQUAL,

	/**
	 * Indicates an lower (&lt;) comparison.
	 */
	LOWER,

	/**
	 * Indicates an lower-or-equal (&lt;=) comparison.
	 */
	LOWER_OR_EQUAL,

	/**
	 * Indicates that the data provider shall return those values that are "like" the compared value.
	 * Data providers will implement a comparison behavior that is best suited for the given data provider type.
	 */
	LIKE,

	/**
	 * Indicates that the data provider shall return those values that are NOT "like" the compared value.
	 * Data providers will implement a comparison behavior that is best suited for the given data provider type.
	 */
	NOT_LIKE,

	/**
	 * Indicates that the data provider shall return those values that are contained in the compared list of values.
	 */
	IN_LIST,

	/**
	 * Indicates that the data provider shall return those values that are NOT contained in the compared list of values.
	 */
	NOT_IN_LIST,

	/**
	 * Indicates that the target value should not have a value at all.
	 */
	IS_NULL,

	/**
	 * Indicates that the target value should be between the 2 given parameters.
	 */
	BETWEEN,

	/**
	 * Indicates that the target value should have a value.
	 */
	NOT_IS_NULL
}
