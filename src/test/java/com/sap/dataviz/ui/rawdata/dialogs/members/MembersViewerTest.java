/*
 * Builds the members tree and the member values table the way a caller wires them, feeding stub
 * members through a provider lambda, and checks the labels, the sort order, the depth limit and
 * the error row they show. Each test puts its viewers on one shell, and that shell is disposed
 * after the test, which disposes the viewers with it.
 */
package com.sap.dataviz.ui.rawdata.dialogs.members;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.core.olap.MembersProvider;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;
import com.sap.ui.controls.swt.enums.SortType;

/**
 * The members tree as a caller builds it: content, label and sorter over the caller's provider.
 */
class MembersViewerTest {

	/**
	 * JUnit Jupiter creates a new test instance for each test by default, so every test gets a
	 * fresh shell.
	 */
	private final Shell shell = new Shell(UiTestSupport.display());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Stub member with a fixed caption, unique name, level and children count, and no properties;
	 * a null caption is allowed so the tests can exercise the "<Null>" label.
	 */
	private static Member member(String caption, String uniqueName, int level, int children) {
		return new Member() {
			public String getCaption() { return caption; }
			public String getUniqueName() { return uniqueName; }
			public int getLevelIndex() { return level; }
			public int getChildrenCount() { return children; }
			public List<? extends Property> getProperties() { return List.of(); }
		};
	}

	/**
	 * The label provider shows the caption and unique name (BOTH) plus the children count, and the
	 * sorter orders descending; the expected texts in the tests follow from these settings.
	 * setInput comes after the providers and the sorter are set, so the first fill already uses
	 * them.
	 */
	private TreeViewer tree(MembersContentProvider content, MembersProvider input) {
		TreeViewer viewer = new TreeViewer(shell, SWT.NONE);
		MembersLabelProvider labels = new MembersLabelProvider();
		labels.setDisplayMode(DisplayMode.BOTH);
		labels.setChildrenCountVisible(true);
		MembersViewerSorter sorter = new MembersViewerSorter();
		sorter.setSortType(SortType.DESCENDING);
		viewer.setContentProvider(content);
		viewer.setLabelProvider(labels);
		viewer.setSorter(sorter);
		viewer.setInput(input);
		return viewer;
	}

	@Test
	void showsSortedMembersWithCountsAndDepthLimit() {
		MembersContentProvider content = new MembersContentProvider();
		content.setMaxMembersDepth(1);
		// One-element array so the lambda can record the maximum the content provider passes in,
		// which is checked against setMaxMembers(50).
		int[] asked = new int[1];
		content.setMaxMembers(50);
		// The lambda is the MembersProvider; it returns four members, including a level 1 member
		// and one with a null caption and zero children.
		TreeItem[] items = tree(content, max -> {
			asked[0] = max;
			return List.of(member("Asia", "[R].[Asia]", 0, 3), member("Europe", "[R].[Europe]", 0, 12), member("Lyon", "[R].[Lyon]", 1, 2), member(null, "[R].[X]", 0, 0));
		}).getTree().getItems();

		assertEquals(50, asked[0]);
		// Descending caption order gives Lyon, Europe, Asia, and Lyon's level 1 still leaves it as
		// a top item here.
		assertEquals("Lyon [R].[Lyon] (2)", items[0].getText());
		assertEquals("Europe [R].[Europe] (12)", items[1].getText());
		assertEquals("Asia [R].[Asia] (3)", items[2].getText());
		// A member with zero children gets no count suffix.
		assertEquals("<Null> [R].[X]", items[3].getText()); // a null caption sorts first, so last descending
		// Europe is level 0 with 12 children, under a depth limit of 1, so it reports children.
		assertTrue(content.hasChildren(items[1].getData()));
		assertFalse(content.hasChildren(items[0].getData())); // level 1 is at the depth limit
		assertEquals(0, items[0].getItemCount());
	}

	@Test
	void failedLoadShowsErrorRowAndValuesShowNullString() {
		// A provider that throws gives a single ErrorElement row whose label prefixes the
		// exception message.
		TreeItem[] items = tree(new MembersContentProvider(), max -> {
			throw new IllegalStateException("no connection");
		}).getTree().getItems();
		assertEquals(1, items.length);
		assertTrue(items[0].getData() instanceof ErrorElement);
		assertEquals("Error occured: no connection", items[0].getText());

		// ArrayContentProvider turns each MemberValue of the list into one table row.
		TableViewer values = new TableViewer(shell, SWT.NONE);
		MemberValuesLabelProvider labels = new MemberValuesLabelProvider();
		labels.setDisplayMode(DisplayMode.BOTH);
		values.setContentProvider(ArrayContentProvider.getInstance());
		values.setLabelProvider(labels);
		// With BOTH, the label puts the second constructor argument before the first, and either
		// null prints as "<Null>", as the two expected texts show.
		values.setInput(List.of(new MemberValue("[R].[Asia]", null), new MemberValue(null, "custom")));
		assertEquals("<Null> [R].[Asia]", values.getTable().getItem(0).getText());
		assertEquals("custom <Null>", values.getTable().getItem(1).getText());
	}
}
