package com.sap.dataviz.core.query;

/**
 * Enumeration describing how a logical operator filter node combines its children.
 * 
 * @see com.sap.dataviz.core.query.LogicalOperatorFilterNode
 */
public enum LogicalOperator {

	/**
	 * Indicates that all children must match.
	 */
	AND,

	/**
	 * Indicates that at least one child must match.
	 */
	OR
}
