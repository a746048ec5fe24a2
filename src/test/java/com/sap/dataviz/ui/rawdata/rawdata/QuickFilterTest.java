/*
 * Tests the quick filter on a cell value and its removal, by Ctrl+F and Ctrl+J and by the first
 * item of the cell menu. Before each test the view opens on the sample provider and the grid's
 * TableCursor is kept. Each filter runs a query, so the tests wait for it before checking the
 * ORDER_ID column. After each test any cell menu still open is hidden before the view closes.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Job: quick filter / remove filter from a cell (Ctrl+F, Ctrl+J, cell context menu). */
class QuickFilterTest {

	private DatabaseDataProvider provider;
	private DataExplorerViewPart view;
	private RawDataComposite rawData;
	private TableCursor cursor;

	@BeforeEach
	void open() throws Exception {
		provider = sampleProvider();
		DataExplorerInput input = input(provider);
		view = showView(input);
		rawData = rawData(input);
		cursor = rawData.getTableCursor();
	}

	@AfterEach
	void close() throws Exception {
		// rightClickMenu leaves the cell menu in the composite's contextMenu field, which may
		// still be visible here.
		if (rawData.contextMenu != null && !rawData.contextMenu.isDisposed()) {
			rawData.contextMenu.setVisible(false);
		}
		page().hideView(view);
		provider.shutdown();
	}

	@Test
	void ctrlFFiltersOnTheCellValueAndCtrlJRemovesIt() {
		cursor.setSelection(0, 2); // CITY of 1001: Lyon
		// (char) 6 is the control character Ctrl+F produces; it is sent together with the key code
		// 'f'.
		key(cursor, SWT.CTRL, (char) 6, 'f');
		waitForQuery(rawData);
		assertEquals(List.of(1001, 1006, 1010), column(rawData, 0));
		// The quick filter appears as one entry among the filter results.
		assertEquals(1, rawData.getFilterComposite().getFilterResultObjects().size());

		// The cursor stays on the CITY column, so Ctrl+J ((char) 10) removes the CITY filter.
		assertEquals(2, cursor.getColumn()); // still on CITY, now of the first filtered row
		key(cursor, SWT.CTRL, (char) 10, 'j');
		waitForQuery(rawData);
		assertEquals(SAMPLE_ROWS, rawData.getDataTable().getRowCount());
		assertEquals(0, rawData.getFilterComposite().getFilterResultObjects().size());
	}

	@Test
	void ctrlFOnATimestampCellFiltersOnThatTimestamp() {
		// The filter compares the full timestamp, so only order 1002 matches.
		cursor.setSelection(1, 6); // SHIPPED_AT of 1002: 2024-01-17 14:05:09
		key(cursor, SWT.CTRL, (char) 6, 'f');
		waitForQuery(rawData);
		assertEquals(List.of(1002), column(rawData, 0));
	}

	@Test
	void ctrlFOnADecimalCellFiltersOnThatAmountAndCtrlJRemovesIt() {
		// The decimal 129.90 matches only order 1001's amount.
		cursor.setSelection(0, 4); // AMOUNT of 1001: 129.90
		key(cursor, SWT.CTRL, (char) 6, 'f');
		waitForQuery(rawData);
		assertEquals(List.of(1001), column(rawData, 0));
		key(cursor, SWT.CTRL, (char) 10, 'j');
		waitForQuery(rawData);
		assertEquals(SAMPLE_ROWS, rawData.getDataTable().getRowCount());
	}

	@Test
	void theCellMenuFiltersAnEmptyCellOnIsNullAndRemovesThatFilter() {
		// CUSTOMER of 1006 (text) and QUANTITY of 1005 (number) are NULL
		for (int[] cell : new int[][] { { 1006, 1 }, { 1005, 3 } }) {
			cursor.setSelection(column(rawData, 0).indexOf(cell[0]), cell[1]);
			// On an unfiltered cell, the first menu item is the quick filter.
			MenuItem quick = rightClickMenu().getItem(0);
			assertTrue(quick.getText().startsWith("Quick Filter"), quick.getText()); //$NON-NLS-1$
			UiTestSupport.notify(quick, SWT.Selection);
			waitForQuery(rawData);
			assertEquals(List.of(cell[0]), column(rawData, 0));

			// On a column that is already filtered, the first item becomes Remove Filter.
			cursor.setSelection(0, cell[1]); // the cursor's row went away with the filter
			MenuItem remove = rightClickMenu().getItem(0);
			assertTrue(remove.getText().startsWith("Remove Filter"), remove.getText()); //$NON-NLS-1$
			UiTestSupport.notify(remove, SWT.Selection);
			waitForQuery(rawData);
			assertEquals(SAMPLE_ROWS, rawData.getDataTable().getRowCount());
		}
	}

	/** With only some columns displayed, a cell shows its column's value and Ctrl+F filters on it. */
	@Test
	void ctrlFFiltersTheDisplayedColumn() throws Exception {
		// A second view on the same provider shows only ORDER_ID and CITY, so CITY is at display
		// index 1.
		RawDataDataExplorerItem item = new RawDataDataExplorerItem();
		item.setColumnsToDisplay(Set.of("ORDER_ID", "CITY")); //$NON-NLS-1$ //$NON-NLS-2$
		DataExplorerInput input = new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(List.of(item)));
		showView(input);
		// rawData now refers to the composite of the new view.
		rawData = rawData(input);
		assertEquals("Lyon", grid(rawData).getItem(0).getText(1)); //$NON-NLS-1$
		rawData.getTableCursor().setSelection(0, 1);
		// Ctrl+F at display column 1 filters CITY = Lyon, not CUSTOMER, which is column 1 of the
		// full table.
		key(rawData.getTableCursor(), SWT.CTRL, (char) 6, 'f');
		waitForQuery(rawData);
		assertEquals(List.of(1001, 1006, 1010), column(rawData, 0));
	}

	/** A right click on the cursor cell; returns the cell menu it opens. */
	private org.eclipse.swt.widgets.Menu rightClickMenu() {
		Event e = new Event();
		// The right button makes the cursor build the cell menu, which is kept in contextMenu.
		e.button = 3;
		cursor.notifyListeners(SWT.MouseDown, e);
		return rawData.contextMenu;
	}
}
