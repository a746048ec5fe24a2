package com.sap.dataviz.core.query;

/**
 * A node of the filter tree of a query: a comparison or a logical operator over child nodes.
 * 
 * @see com.sap.dataviz.core.query.ComparisonFilterNode
 * @see com.sap.dataviz.core.query.LogicalOperatorFilterNode
 */
public interface FilterNode {
}
