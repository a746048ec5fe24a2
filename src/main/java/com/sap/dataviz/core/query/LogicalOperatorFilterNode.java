package com.sap.dataviz.core.query;

import java.util.List;

/**
 * A filter node combining its children with a logical operator.
 */
public interface LogicalOperatorFilterNode extends FilterNode {

	/**
	 * @return the logical operator
	 */
	LogicalOperator getLogicalOperator();

	/**
	 * @return the child nodes; children are added to this list
	 */
	List<FilterNode> getChildren();
}
