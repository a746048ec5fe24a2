/*
 * Tests the search field above the grid. Before each test the view opens on the sample provider
 * and the SearchText is found. Typing a pattern only colours matching cells dark blue and runs no
 * query; the commit button runs a query on the server. A numeric pattern also matches numeric
 * columns by equality, and the search is combined with the filter panel's conditions.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.viewers.SearchText;

import stubs.database.DatabaseDataProvider;

/** Job: find in results (SearchText above the grid). */
class FindInResultsTest {

	private DatabaseDataProvider provider;
	private DataExplorerViewPart view;
	private RawDataComposite rawData;
	private SearchText search;

	@BeforeEach
	void open() throws Exception {
		provider = sampleProvider();
		DataExplorerInput input = input(provider);
		view = showView(input);
		rawData = rawData(input);
		// Takes the first SearchText found inside the raw-data composite.
		search = find(rawData, SearchText.class).get(0);
	}

	@AfterEach
	void close() throws Exception {
		page().hideView(view);
		provider.shutdown();
	}

	@Test
	void typingHighlightsMatchesAndCommitSearchesOnTheServer() {
		search.setSearchPattern("Lyon"); //$NON-NLS-1$ (a modify event, as typing sends)
		Table grid = grid(rawData);
		// Only the matching cell is coloured: CITY (column 2) of 1001, not its CUSTOMER (column
		// 1).
		assertEquals(Colors.DarkBlue, grid.getItem(0).getForeground(2)); // 1001 Alice Martin, Lyon
		assertNotEquals(Colors.DarkBlue, grid.getItem(0).getForeground(1));
		assertNotEquals(Colors.DarkBlue, grid.getItem(1).getForeground(2)); // Berlin
		// The row count is still the full 12, which shows that no query ran.
		assertEquals(SAMPLE_ROWS, rawData.getDataTable().getRowCount()); // no query while typing

		UiTestSupport.notify(search.getImageButtonCommit(), SWT.Selection);
		waitForQuery(rawData);
		// Only the three Lyon orders remain, and their matching cells keep the highlight.
		assertEquals(List.of(1001, 1006, 1010), column(rawData, 0));
		assertEquals(Colors.DarkBlue, grid.getItem(0).getForeground(2));
	}

	@Test
	void aNumberAlsoMatchesNumericColumnsAndTheSearchIsAndedWithPanelFilters() {
		search.setSearchPattern("1"); //$NON-NLS-1$
		UiTestSupport.notify(search.getImageButtonCommit(), SWT.Selection);
		waitForQuery(rawData);
		// QUANTITY = 1 (1002, 1008) or a text containing "1" (NOTE "100% cotton_only" of 1009)
		assertEquals(List.of(1002, 1008, 1009), column(rawData, 0));

		QueryObject city = rawData.getOutline().getQueryObjectByName("CITY"); //$NON-NLS-1$
		// With the panel filter CITY = Dublin, committing the same "1" leaves only order 1008,
		// which matches both conditions.
		rawData.getFilterComposite().addFilterQueryObject(city, ComparisonOperator.EQUAL, "Dublin"); //$NON-NLS-1$
		UiTestSupport.notify(search.getImageButtonCommit(), SWT.Selection);
		waitForQuery(rawData);
		assertEquals(List.of(1008), column(rawData, 0));
	}
}
