/*
 * Opens the Log dialog from the view's "View Log" tool item. In a whenShellOpens handler, it reads
 * the message column, clears the log with the dialog's tool item and presses Close. The handler's
 * results are copied into a list and one-element arrays and checked once the tool item's
 * notification returns. The view is hidden in finally.
 */
package com.sap.dataviz.ui.rawdata.dialogs;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

/** "View Log" lists the log of the selected tab; the dialog clears it. */
class LogDialogTest {

	/**
	 * Searches every tool bar of the shell for the first item with exactly this text; orElseThrow
	 * fails when none matches.
	 */
	private static ToolItem toolItem(Shell shell, String text) {
		return find(shell, ToolBar.class).stream().flatMap(bar -> Arrays.stream(bar.getItems()))
				.filter(item -> text.equals(item.getText())).findFirst().orElseThrow();
	}

	@Test
	void listsAndClearsTheLog() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite rawData = rawData(input);
			List<String> listed = new ArrayList<>();
			// One-element arrays let the handler store results; -1 shows the clear step was never
			// reached.
			int[] afterClear = { -1 };
			boolean[] closedByButton = { false };
			List<Shell> seen = whenShellOpens("Log", shell -> {
				try {
					Table table = find(shell, Table.class).get(0);
					Arrays.stream(table.getItems()).forEach(item -> listed.add(item.getText(2)));
					UiTestSupport.notify(toolItem(shell, "Clear Log Entries"), SWT.Selection);
					afterClear[0] = table.getItemCount();
					// Close is pressed only if it exists, and the shell's disposed state then
					// tells whether it closed the dialog.
					find(shell, Button.class).stream().filter(b -> b.getText().equals("Close")).findFirst()
							.ifPresent(close -> UiTestSupport.notify(close, SWT.Selection));
					closedByButton[0] = shell.isDisposed();
				} finally {
					// Closes the shell when a step threw or Close left it open.
					if (!shell.isDisposed()) {
						shell.close();
					}
				}
			});
			UiTestSupport.notify(toolItem(view.getSite().getShell(), "View Log"), SWT.Selection);

			assertEquals(1, seen.size());
			assertTrue(closedByButton[0], "Close closes the dialog");
			// After the first query, the log holds two entries: the statement and the read count.
			assertEquals(2, listed.size(), listed.toString());
			assertTrue(listed.get(0).startsWith("SELECT \"ORDER_ID\""), listed.get(0));
			assertEquals("12 rows read", listed.get(1));
			assertEquals(0, afterClear[0]);
			// Clearing in the dialog also empties the composite's own log list.
			assertTrue(rawData.getLogEntries().isEmpty());
		} finally {
			page().hideView(view);
		}
	}
}
