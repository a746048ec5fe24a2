/*
 * Opens the data preview in its three hosts, each on a fresh input over the sample provider, and
 * checks titles and that SAMPLE_ROWS rows arrive. The hosts are a DataExplorerDialog, a
 * DataExplorerViewPart and a DataExplorerEditorPart. The dialog is opened without blocking, so the
 * test thread can wait for the query and then press Close. The view test pins the view and gives
 * it a second input, which must replace the first composite while the pin stays. The editor test
 * runs the workbench Refresh command and counts log entries to see that a second query ran.
 */
package com.sap.dataviz.ui.rawdata.datapreview;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

/** Opening the data preview in a dialog, a view and an editor, as callers do. */
class OpenDataPreviewTest {

	@Test
	void dialogShowsTheRowsAndCloses() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerDialog dialog = new DataExplorerDialog(page().getWorkbenchWindow().getShell(), "ORDERS", input);
		// Without this, open() would run the dialog's own event loop and return only once the
		// dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			waitForQuery(rawData(input));
			assertEquals("ORDERS", dialog.getShell().getText());
			assertEquals(SAMPLE_ROWS, rows(rawData(input)));
			Button close = find(dialog.getShell(), Button.class).stream()
					.filter(b -> b.getText().replace("&", "").equals("Close")).findFirst().orElseThrow();
			UiTestSupport.notify(close, SWT.Selection);
			// Close disposes the shell, so getShell returns null, and the return code is CANCEL.
			assertNull(dialog.getShell());
			assertEquals(Window.CANCEL, dialog.getReturnCode());
		} finally {
			// Closes the dialog when an assertion failed before the Close press.
			dialog.close();
		}
	}

	@Test
	void viewPinsAndTakesANewInput() throws Exception {
		DataExplorerInput first = input(sampleProvider());
		DataExplorerViewPart view = showView(first);
		try {
			assertEquals(SAMPLE_ROWS, rows(rawData(first)));
			assertFalse(view.isPinned());
			ToolBarManager toolBar = (ToolBarManager) view.getViewSite().getActionBars().getToolBarManager();
			// The pin is taken as the first tool item backed by an ActionContributionItem.
			ToolItem pin = Arrays.stream(toolBar.getControl().getItems())
					.filter(i -> i.getData() instanceof ActionContributionItem).findFirst().orElseThrow();
			// The check state is set first, because notifying Selection by itself does not toggle
			// a tool item.
			pin.setSelection(true);
			UiTestSupport.notify(pin, SWT.Selection);
			assertTrue(view.isPinned());

			DataExplorerInput second = input(sampleProvider());
			view.setDataExplorerInput("ORDERS 2", second);
			waitForQuery(rawData(second));
			assertEquals("ORDERS 2", view.getPartName());
			// The second input gets its own composite, and the first input's composite is
			// disposed.
			assertTrue(rawData(first).isDisposed());
			assertSame(second, view.getDataExplorerInput());
			assertEquals(SAMPLE_ROWS, rows(rawData(second)));
			assertTrue(view.isPinned());
		} finally {
			page().hideView(view);
		}
	}

	@Test
	void editorRefreshesOnTheGlobalRefresh() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		try {
			DataExplorerEditorPart editor = (DataExplorerEditorPart) page().openEditor(
					new DataExplorerEditorInput("ORDERS", input), DataExplorerEditorPart.EDITOR_ID);
			RawDataComposite rawData = rawData(input);
			waitForQuery(rawData);
			assertEquals("ORDERS", editor.getPartName());
			assertEquals(SAMPLE_ROWS, rows(rawData));
			// The entry count after one query; a refresh adds the same number again, hence 2 *
			// logged below.
			int logged = rawData.getLogEntries().size();

			// the global Refresh (F5), as the key binding runs it, reaches the contributor's action
			page().getWorkbenchWindow().getService(IHandlerService.class)
					.executeCommand(IWorkbenchCommandConstants.FILE_REFRESH, null);
			// Waiting for the count to grow first keeps waitForQuery from returning before the
			// refreshed query has started.
			waitUntil(() -> rawData.getLogEntries().size() > logged);
			waitForQuery(rawData);
			assertEquals(2 * logged, rawData.getLogEntries().size());
			assertEquals(SAMPLE_ROWS, rows(rawData));
		} finally {
			page().closeAllEditors(false);
		}
	}
}
