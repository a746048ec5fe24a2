/*
 * Checks the filter nodes that QueryFactory.INSTANCE builds. A comparison node given one value
 * returns it from getValue and as a one-element array from getValues. A node given an array
 * returns the array and its first element. Logical nodes each own a mutable child list, so nodes
 * can be nested by adding to those lists.
 */
package com.sap.dataviz.core.query;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Filter nodes built by QueryFactory.INSTANCE.
 */
class QueryFactoryTest {

	private final QueryFactory factory = QueryFactory.INSTANCE;

	@Test
	void comparisonNodeValues() {
		// A single 42.0 is wrapped, so getValues returns {42.0} and getValue returns 42.0 itself.
		ComparisonFilterNode single = factory.createComparisonNode("A", ComparisonOperator.EQUAL, 42.0);
		assertEquals("A", single.getQueryObjectName());
		assertEquals(42.0, single.getValue());
		assertArrayEquals(new Object[] { 42.0 }, single.getValues());

		ComparisonFilterNode between = factory.createComparisonNode("A", ComparisonOperator.BETWEEN, new Object[] { 1, 5 });
		// For an array value, getValue returns its first element, here 1 of {1, 5}.
		assertEquals(1, between.getValue());
		assertArrayEquals(new Object[] { 1, 5 }, between.getValues());

		// An empty value array has no first element, so getValue is null.
		assertNull(factory.createComparisonNode("A", ComparisonOperator.IN_LIST, new Object[0]).getValue());
	}

	@Test
	void logicalNodesHoldTheirOwnChildren() {
		LogicalOperatorFilterNode and = factory.createLogicalOperatorNode(LogicalOperator.AND);
		LogicalOperatorFilterNode or = factory.createLogicalOperatorNode(LogicalOperator.OR);
		ComparisonFilterNode leaf = factory.createComparisonNode("A", ComparisonOperator.IS_NULL, new Object[0]);
		// Nesting is built by adding to getChildren(), so each node's list must be mutable and
		// kept by the node.
		or.getChildren().add(leaf);
		and.getChildren().add(or);

		assertEquals(LogicalOperator.AND, and.getLogicalOperator());
		assertEquals(1, and.getChildren().size());
		assertSame(or, and.getChildren().get(0));
		assertSame(leaf, or.getChildren().get(0));
		// A fresh node has its own empty list, not one shared with the AND node that was filled
		// above.
		assertEquals(0, factory.createLogicalOperatorNode(LogicalOperator.AND).getChildren().size());
	}
}
