package com.sap.dataviz.ui.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Aborting a running query with the Abort button and with the progress panel's Cancel link. */
class AbortQueryTest {

	/**
	 * Lets the running query reach the database, aborts it through the widget and waits for its end:
	 * returns the messages of the error dialog that reports it, which the test closes.
	 */
	private static List<String> abortWith(Widget widget, RawDataComposite rawData) {
		List<String> messages = new ArrayList<>();
		List<Shell> seen = whenShellOpens("Error While Executing the Query", shell -> {
			find(shell, Label.class).forEach(label -> messages.add(label.getText()));
			shell.close();
		});
		spin(500);
		assertTrue(explorer(rawData).getItemAbort().getEnabled());
		long start = System.currentTimeMillis();
		UiTestSupport.notify(widget, SWT.Selection);
		waitUntil(() -> !seen.isEmpty());
		// the query scans for about 10 seconds when nothing cancels it
		assertTrue(System.currentTimeMillis() - start < 3000, "the statement was not canceled");
		assertFalse(explorer(rawData).getItemAbort().getEnabled());
		assertTrue(find(rawData, CLabel.class).stream()
				.anyMatch(label -> "No rows retrieved because of an error".equals(label.getText())));
		return messages;
	}

	@Test
	void abortAndCancelStopTheRunningQuery() throws Exception {
		DataExplorerInput input = input(DatabaseDataProvider.forScript("src/test/resources/test-views.sql", "SLOW_ORDERS"));
		DataExplorerViewPart view = (DataExplorerViewPart) page().showView(DataExplorerViewPart.ID);
		try {
			view.setDataExplorerInput("SLOW_ORDERS", input);
			RawDataComposite rawData = rawData(input);
			List<String> messages = abortWith(explorer(rawData).getItemAbort(), rawData);
			assertTrue(messages.contains("The query was canceled."), messages.toString());

			UiTestSupport.notify(explorer(rawData).getItemRefresh(), SWT.Selection);
			QueryExecutorProgressComposite progress = find(rawData, QueryExecutorProgressComposite.class).get(0);
			assertTrue(progress.isVisible());
			Link cancel = find(progress, Link.class).get(0);
			assertTrue(cancel.getEnabled());
			messages = abortWith(cancel, rawData);
			assertTrue(messages.contains("The query was canceled."), messages.toString());
			assertFalse(progress.isVisible());
		} finally {
			page().hideView(view);
		}
	}

	/** Closing the view while its query runs cancels the query, whose late answers find the view gone. */
	@Test
	void closingTheViewDuringAQueryCancelsIt() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		List<RuntimeException> errors = new ArrayList<>();
		Consumer<RuntimeException> handler = display().getRuntimeExceptionHandler();
		display().setRuntimeExceptionHandler(errors::add);
		try {
			rawData(input).refresh();
			page().hideView(view);
			spin(1000);
		} finally {
			display().setRuntimeExceptionHandler(handler);
		}
		assertEquals(List.of(), errors);
	}
}
