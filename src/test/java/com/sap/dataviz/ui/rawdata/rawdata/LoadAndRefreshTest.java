/*
 * Tests loading rows up to the max-rows limit and the execution summary label under the grid. It
 * also checks the log entries that each run adds and refreshing through the max-rows spinner.
 * Every run logs its SELECT statement and then a line with the number of rows read. When the limit
 * cuts the result, the summary adds "(row limit reached)". A query failing in the database shows
 * an error dialog, leaves the grid empty and enabled, and disables the abort item.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;

import stubs.database.DatabaseDataProvider;

/** Loading the rows up to max rows, the execution summary and the log; Enter in max rows refreshes. */
class LoadAndRefreshTest {

	/** The execution summary below the grid. */
	private static String summary(RawDataComposite rawData) {
		// Picks the first CLabel whose text contains "retrieved", the error case included; it
		// returns null if there is none.
		return find(rawData, CLabel.class).stream().map(CLabel::getText).filter(t -> t != null && t.contains("retrieved"))
				.findFirst().orElse(null);
	}

	@Test
	void loadsUpToMaxRowsAndEnterInMaxRowsRefreshes() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		// A limit of 5 is below the 12 sample rows, so the limit is reached.
		input.setMaxRows(5);
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite rawData = rawData(input);
			assertEquals(5, rows(rawData));
			assertTrue(summary(rawData).matches("5 rows retrieved in .+ \\(row limit reached\\)"), summary(rawData));
			assertEquals(2, rawData.getLogEntries().size());
			assertTrue(rawData.getLogEntries().get(0).getMessage().startsWith("SELECT "));
			// The log has two entries: the SELECT statement and the row count noting rows left
			// out.
			assertEquals("5 rows read, more rows were left out", rawData.getLogEntries().get(1).getMessage());

			Spinner maxRows = explorer(rawData).getspinnerMaxRows();
			maxRows.setSelection(20);
			// setSelection fires no event, so Modify passes the new value on before Enter is sent.
			maxRows.notifyListeners(SWT.Modify, new Event());
			Event enter = new Event();
			enter.character = SWT.CR;
			enter.detail = SWT.TRAVERSE_RETURN;
			// A Traverse event with TRAVERSE_RETURN stands for pressing Enter, which runs the
			// query again.
			maxRows.notifyListeners(SWT.Traverse, enter);
			waitForQuery(rawData);
			assertEquals(SAMPLE_ROWS, rows(rawData));
			// "[^(]+" rejects the limit suffix: 12 rows stay below the limit of 20.
			assertTrue(summary(rawData).matches("12 rows retrieved in [^(]+"), summary(rawData));
			// The second run adds two more entries, so index 3 holds its row count.
			assertEquals(4, rawData.getLogEntries().size());
			assertEquals("12 rows read", rawData.getLogEntries().get(3).getMessage());
		} finally {
			page().hideView(view);
		}
	}

	@Test
	void summaryWithFewerColumnsShownTellsTheRowLimitOnlyWhenReached() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		((RawDataDataExplorerItem) input.getDataExplorerItems().get(0)).setColumnsToDisplay(Set.of("ORDER_ID", "CITY"));
		input.setMaxRows(5);
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite rawData = rawData(input);
			assertTrue(summary(rawData).matches("5 rows with 2 columns retrieved in .+ \\(row limit reached\\)"), summary(rawData));
			Spinner maxRows = explorer(rawData).getspinnerMaxRows();
			maxRows.setSelection(20);
			maxRows.notifyListeners(SWT.Modify, new Event());
			// Here the refresh is called directly rather than through Enter in the spinner.
			explorer(rawData).refresh();
			waitForQuery(rawData);
			assertTrue(summary(rawData).matches("12 rows with 2 columns retrieved in [^(]+"), summary(rawData));
		} finally {
			page().hideView(view);
		}
	}

	@Test
	void failedQueryShowsTheErrorAndFreesTheUi() throws Exception {
		// BROKEN_ORDERS divides by zero at its third row
		DataExplorerInput input = input(DatabaseDataProvider.forScript("src/test/resources/test-views.sql", "BROKEN_ORDERS"));
		// Registered before the view opens so the error dialog is caught and closed; the list
		// records each such shell.
		List<Shell> error = whenShellOpens("Error While Executing the Query", Shell::close);
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite rawData = rawData(input);
			waitUntil(() -> !error.isEmpty());
			assertEquals("No rows retrieved because of an error", summary(rawData));
			assertEquals(0, rows(rawData));
			assertTrue(grid(rawData).getEnabled());
			// After the failure the abort item is off again, as no query is running.
			assertFalse(explorer(rawData).getItemAbort().getEnabled());
		} finally {
			page().hideView(view);
		}
	}
}
