package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.core.query.LogicalOperatorFilterNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of LogicalOperatorFilterNode.
 * Application should not use this implementation, rather use it through QueryFactory.INSTANCE.
 */
public class LogicalOperatorFilterNodeImpl implements LogicalOperatorFilterNode {

	// the logical operator
	private final LogicalOperator logicalOperator;
	// the child nodes
	private final List<FilterNode> children = new ArrayList<FilterNode>();

	/**
	 * Initializes a LogicalOperatorFilterNodeImpl without children.
	 * @param logicalOperator the logical operator
	 */
	public LogicalOperatorFilterNodeImpl(LogicalOperator logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	/**
	 * @see com.sap.dataviz.core.query.LogicalOperatorFilterNode#getLogicalOperator()
	 */
	public LogicalOperator getLogicalOperator() {
		return logicalOperator;
	}

	/**
	 * @see com.sap.dataviz.core.query.LogicalOperatorFilterNode#getChildren()
	 */
	public List<FilterNode> getChildren() {
		return children;
	}
}
