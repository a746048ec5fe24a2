/*
 * Builds the AND/OR filter tree on a shell of its own, edits it by typing, through the tree's drop
 * behaviour, with a double-click and with delete buttons, and compares the filter node it returns
 * against a compact string. describe prints a comparison as its name, "=" or the operator, and the
 * value, and prints a logical node as its operator with its children in brackets, recursively. The
 * drop behaviour is read by reflection from AbstractItem's private field and used the way a drop
 * target would: check first, then drop. Deletes are followed by spinning the event loop, so the
 * tree's update lands before the node is read.
 */
package com.sap.dataviz.ui.rawdata.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.core.query.LogicalOperatorFilterNode;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;

import stubs.database.DatabaseDataProvider;

/**
 * The AND/OR filter tree, edited as a user does (typing, drag and drop through the tree's drop
 * behaviour, double-click on the operator, delete button), and the filter node it gives.
 */
class FiltersTreeCompositeTest {

	/**
	 * A fresh shell for each test instance, disposed after the test.
	 */
	private final Shell shell = new Shell(UiTestSupport.display());

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void editedTreeGivesMatchingFilterNode() throws Exception {
		DatabaseDataProvider provider = UiTestSupport.sampleProvider();
		Outline outline = provider.getOutline();
		FiltersTreeComposite tree = new FiltersTreeComposite(shell, SWT.NONE);
		tree.setQueryExecutor(provider.createQueryExecutor());
		LogicalOperatorFilterContainer root = tree.getFilterContainer();
		// An empty tree gives a null filter node.
		assertNull(tree.getFilterNode());

		// Each added query object becomes a CompareFilter child of the root, in the order added.
		tree.addFilterQueryObject(outline.getQueryObjectByName("CITY"));
		tree.addFilterQueryObject(outline.getQueryObjectByName("QUANTITY"));
		CompareFilter city = (CompareFilter) root.getChildrenItems().get(0);
		CompareFilter quantity = (CompareFilter) root.getChildrenItems().get(1);
		// The first Text of each chip holds its value; typing it is enough for getFilterNode to
		// include it.
		UiTestSupport.find(city, Text.class).get(0).setText("Lyon");
		UiTestSupport.find(quantity, Text.class).get(0).setText("3");

		// Index 0 without copy moves QUANTITY ahead of CITY; index 2 with copy then appends a
		// second CITY=Lyon, giving the root three children.
		drop(root, quantity, root, 0, false); // move to the front
		drop(root, city, root, 2, true); // copy to the end
		Event doubleClick = new Event();
		doubleClick.button = 1;
		doubleClick.x = 5;
		// A left double-click 5 pixels into the root container toggles its operator.
		root.notifyListeners(SWT.MouseDoubleClick, doubleClick); // AND -> OR
		assertEquals("OR[QUANTITY=3, CITY=Lyon, CITY=Lyon]", describe(tree.getFilterNode()));

		// Deleting the original CITY leaves its copy; spinning lets the pending update run before
		// the node is read.
		UiTestSupport.notify(city.getButtonDelete(), SWT.Selection);
		UiTestSupport.spin(100);
		assertEquals("OR[QUANTITY=3, CITY=Lyon]", describe(tree.getFilterNode()));
		// After the first delete the copy sits at index 1.
		UiTestSupport.notify(((CompareFilter) root.getChildrenItems().get(1)).getButtonDelete(), SWT.Selection); // the copy
		UiTestSupport.spin(100);
		assertEquals("OR[QUANTITY=3]", describe(tree.getFilterNode()));
	}

	@Test
	void movingOutOfAContainerCollapsesItAndSelfDropsAreRefused() throws Exception {
		Outline outline = UiTestSupport.sampleProvider().getOutline();
		QueryFactory f = QueryFactory.INSTANCE;
		// Builds AND[CITY=Lyon, OR[QUANTITY=3, CUSTOMER=Bob]] and loads it into the tree against
		// the sample outline.
		LogicalOperatorFilterNode or = f.createLogicalOperatorNode(LogicalOperator.OR);
		or.getChildren().add(f.createComparisonNode("QUANTITY", ComparisonOperator.EQUAL, 3L));
		or.getChildren().add(f.createComparisonNode("CUSTOMER", ComparisonOperator.EQUAL, "Bob"));
		LogicalOperatorFilterNode and = f.createLogicalOperatorNode(LogicalOperator.AND);
		and.getChildren().add(f.createComparisonNode("CITY", ComparisonOperator.EQUAL, "Lyon"));
		and.getChildren().add(or);
		FiltersTreeComposite tree = new FiltersTreeComposite(shell, SWT.NONE);
		tree.setFilterNode(outline, and);
		LogicalOperatorFilterContainer root = tree.getFilterContainer();
		assertEquals("AND[CITY=Lyon, OR[QUANTITY=3, CUSTOMER=Bob]]", describe(tree.getFilterNode()));

		AbstractItem orContainer = root.getChildrenItems().get(1);
		AbstractItem customer = orContainer.getChildrenItems().get(1);
		IDropBehaviour behaviour = behaviour(root);
		// A container cannot be dropped into itself, nor can the root be dropped into one of its
		// children.
		assertFalse(behaviour.canDropSelection(new StructuredSelection(orContainer), orContainer, 0, false));
		assertFalse(behaviour.canDropSelection(new StructuredSelection(root), orContainer, 0, false));
		// Moving CUSTOMER out of the OR leaves it one child, and the container collapses:
		// QUANTITY=3 takes its place in the AND, as the expected string shows.
		drop(root, customer, root, 0, false);
		UiTestSupport.spin(100);
		assertEquals("AND[CUSTOMER=Bob, CITY=Lyon, QUANTITY=3]", describe(tree.getFilterNode()));

		// After the move, index 1 is CITY=Lyon.
		behaviour.itemDroppedOutside(root.getChildrenItems().get(1)); // dragged out of the panel: removed
		UiTestSupport.spin(100);
		assertEquals("AND[CUSTOMER=Bob, QUANTITY=3]", describe(tree.getFilterNode()));
		// Index 0 is CUSTOMER=Bob, so deleting it leaves QUANTITY only.
		UiTestSupport.notify(((CompareFilter) root.getChildrenItems().get(0)).getButtonDelete(), SWT.Selection); // restored, then moved
		UiTestSupport.spin(100);
		assertEquals("AND[QUANTITY=3]", describe(tree.getFilterNode()));
	}

	/** What AbstractItem's drop target does on a drop: ask the tree's drop behaviour, then drop. */
	private static void drop(AbstractItem root, AbstractItem dragged, AbstractItem target, int index, boolean copy) throws Exception {
		StructuredSelection selection = new StructuredSelection(dragged);
		// Asserting canDropSelection first makes a refused drop fail the test instead of going
		// ahead.
		assertTrue(behaviour(root).canDropSelection(selection, target, index, copy));
		behaviour(root).selectionDropped(selection, target, index, copy);
	}

	private static IDropBehaviour behaviour(AbstractItem item) throws Exception {
		// dropBehaviour is private to AbstractItem; setAccessible lets the test read it.
		Field field = AbstractItem.class.getDeclaredField("dropBehaviour");
		field.setAccessible(true);
		return (IDropBehaviour) field.get(item);
	}

	private static String describe(FilterNode node) {
		if (node instanceof ComparisonFilterNode) {
			ComparisonFilterNode c = (ComparisonFilterNode) node;
			// EQUAL prints as "="; any other operator prints its own string between the name and
			// the value.
			return c.getQueryObjectName() + (c.getComparisonOperator() == ComparisonOperator.EQUAL ? "=" : c.getComparisonOperator()) + c.getValue();
		}
		List<FilterNode> children = ((LogicalOperatorFilterNode) node).getChildren();
		// The logical operator prints through its string form, giving for example "OR[".
		StringBuilder sb = new StringBuilder(((LogicalOperatorFilterNode) node).getLogicalOperator() + "[");
		for (int i = 0; i < children.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(describe(children.get(i)));
		}
		return sb.append("]").toString();
	}
}
