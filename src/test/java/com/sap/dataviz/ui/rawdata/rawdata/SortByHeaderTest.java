/*
 * Tests that clicking a column header of the raw data grid cycles the sort through ascending,
 * descending and unsorted, and that a CLOB column does not sort. Each test first calls open, which
 * fills the four shared fields from a provider and opens the view; close in @AfterEach then hides
 * that view and shuts the provider down. The click helper fires a header Selection event and waits
 * for the query it starts, so assertions only see the finished result.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Job: sort by clicking a column header (up, down, none). */
class SortByHeaderTest {

	private DatabaseDataProvider provider;
	private DataExplorerViewPart view;
	private RawDataComposite rawData;
	private Table grid;

	private void open(DatabaseDataProvider p) throws Exception {
		provider = p;
		DataExplorerInput input = input(provider);
		view = showView(input);
		rawData = rawData(input);
		grid = grid(rawData);
	}

	@AfterEach
	void close() throws Exception {
		page().hideView(view);
		// The provider is shut down after the view is hidden, so the view is gone before its data
		// source.
		provider.shutdown();
	}

	@Test
	void headerClicksSortUpDownThenNoneOnTheServer() throws Exception {
		open(sampleProvider());
		click(3); // QUANTITY
		assertEquals(SWT.UP, grid.getSortDirection());
		// Ascending order puts the null quantity first, ahead of -1.
		assertEquals(Arrays.asList(null, -1, 0, 1, 1, 2, 2, 3, 5, 7, 12, 40), column(rawData, 3));
		click(3);
		assertEquals(SWT.DOWN, grid.getSortDirection());
		// Descending order is the exact reverse, so the null moves to the end.
		assertEquals(Arrays.asList(40, 12, 7, 5, 3, 2, 2, 1, 1, 0, -1, null), column(rawData, 3));
		click(3);
		assertEquals(SWT.NONE, grid.getSortDirection());
		// With no sort column left, the check moves to the first three values of column 0 instead
		// of the quantity column.
		assertEquals(List.of(1001, 1002, 1003), column(rawData, 0).subList(0, 3));
		// A header that was not the sort column starts at ascending again rather than continuing
		// the old cycle.
		click(2); // another column starts ascending: CITY
		assertEquals(grid.getColumn(2), grid.getSortColumn());
		assertEquals(Arrays.asList(null, "Berlin", "Dublin"), column(rawData, 2).subList(0, 3));
	}

	@Test
	void aLobColumnDoesNotSort() throws Exception {
		open(DatabaseDataProvider.forScript("src/test/resources/wide.sql", "WIDE")); //$NON-NLS-1$ //$NON-NLS-2$
		UiTestSupport.notify(grid.getColumn(1), SWT.Selection); // DOC, a CLOB
		waitForQuery(rawData);
		// The CLOB click still runs a query, but no sort column is set.
		assertNull(grid.getSortColumn());
		// A plain column of the same table still sorts, so the null above comes from the column
		// type.
		click(0); // C01, for comparison
		assertEquals(List.of(1, 2), column(rawData, 0));
	}

	/** Clicks the header of the column and waits for the query it runs. */
	private void click(int index) {
		UiTestSupport.notify(grid.getColumn(index), SWT.Selection);
		waitForQuery(rawData);
	}
}
