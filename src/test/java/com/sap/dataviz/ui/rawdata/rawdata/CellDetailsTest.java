/*
 * Tests the details shown for a single grid cell: the plain text dialog, a Member's property table
 * and the paged dialog for long values. Each check inside a dialog goes through `answer`, which
 * must be registered before the key or click that opens the dialog. The handler runs inside the
 * dialog's own event loop, stores any failure in an AtomicReference and closes the shell. This
 * lets the blocking open return, after which `rethrow` raises the stored failure on the test's
 * side. The first test wraps the stub database provider so that one cell holds a Member. The last
 * test drives a subclassed ValueDetailDialog that fetches no data.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.*;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerDialog;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.dialogs.ValueDetailDialog;

import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Job 14: cell details — text dialog, member properties, and the long-value dialog of the view. */
class CellDetailsTest {

	/** A plain value opens the text dialog (Enter); a Member value opens its properties (double-click). */
	@Test
	void plainValueShowsTextAndMemberShowsProperties() throws Exception {
		// The stub database provider backs the wrapped provider and is shut down in the finally
		// block after the host dialog closes.
		DatabaseDataProvider db = sampleProvider();
		Property region = DataProviderFactory.INSTANCE.createProperty("Region", "Europe");
		// Comparable: the CUSTOMER column keeps a domain of comparable values
		record Customer(String getCaption, List<Property> getProperties) implements Member, Comparable<Object> {
			/**
			 * Record components named like getters make getCaption() and getProperties() the
			 * Member accessors; the unique name is the caption itself.
			 */
			public String getUniqueName() { return getCaption; }
			public int getLevelIndex() { return 0; }
			public int getChildrenCount() { return 0; }
			/**
			 * Compares the caption with the other value's string form, so "Alice" against "Bob" is
			 * negative.
			 */
			public int compareTo(Object o) { return getCaption.compareTo(String.valueOf(o)); }
		}
		// The single property Region=Europe is what the properties dialog later shows in its first
		// table row.
		Member member = new Customer("Alice", List.of(region));
		// A caller's provider whose results hold a Member in row 0, CUSTOMER.
		DataProvider provider = new DataProvider() {
			public String getName() { return db.getName(); }
			public Outline getOutline() throws DataProviderException { return db.getOutline(); }
			// Each call wraps a fresh executor of the database provider, and cancellation forwards
			// to that same executor.
			public QueryExecutor createQueryExecutor() throws DataProviderException {
				QueryExecutor executor = db.createQueryExecutor();
				return new QueryExecutor() {
					public QueryResult executeQuery(com.sap.dataviz.core.query.Query q, com.sap.dataviz.core.common.ProgressMonitor m, int max) throws DataProviderException {
						QueryResult result = executor.executeQuery(q, m, max);
						// Column 1 of row 0 is CUSTOMER of order 1001, so after every query that
						// cell holds the Member instead of the database's text.
						result.getDataTable().getRow(0).setValue(1, member);
						return result;
					}
					public void cancelQuery() throws DataProviderException { executor.cancelQuery(); }
				};
			}
		};
		// The input has a single raw-data item, shown in a dialog host rather than in the view.
		DataExplorerInput input = new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(List.of(new RawDataDataExplorerItem())));
		DataExplorerDialog host = new DataExplorerDialog(page().getWorkbenchWindow().getShell(), "host", input);
		// Without this, open() would run its own event loop until the dialog closed, and the test
		// could not drive the grid.
		host.setBlockOnOpen(false);
		host.open();
		try {
			RawDataComposite raw = rawData(input);
			waitForQuery(raw);
			List<String> shown = new ArrayList<>();
			// Column 2 of row 0 is CITY of order 1001, so the text dialog titled "CITY" shows
			// "Lyon".
			AtomicReference<Throwable> error = answer("CITY", shell -> shown.add(find(shell, Text.class).get(0).getText()));
			raw.getTableCursor().setSelection(0, 2);
			// Enter on a plain value opens the text dialog; the handler closes it, so this call
			// returns.
			key(raw.getTableCursor(), 0, SWT.CR, SWT.CR);
			rethrow(error);
			assertEquals(List.of("Lyon"), shown);

			error = answer("Properties", shell -> {
				Table properties = find(shell, Table.class).get(0);
				shown.add(properties.getItem(0).getText(0) + "=" + properties.getItem(0).getText(1));
			});
			// Column 1 now holds the Member, so a double-click opens its properties, whose first
			// row reads "Region=Europe".
			raw.getTableCursor().setSelection(0, 1);
			UiTestSupport.notify(raw.getTableCursor(), SWT.MouseDoubleClick);
			rethrow(error);
			// `shown` collects the results of both dialogs in order, so the list proves that each
			// of them opened.
			assertEquals(List.of("Lyon", "Region=Europe"), shown);
		} finally {
			host.close();
			db.shutdown();
		}
	}

	/** Row 4's 27,014-char NOTE in the view: fetched in pages through the provider's substrings. */
	@Test
	void longValuePagesWrapsFindsCopiesAndSaves() throws Exception {
		DatabaseDataProvider db = sampleProvider();
		DataExplorerViewPart view = showView(input(db));
		// Only the path is built here; the export creates note.txt, and the finally block deletes
		// the file and then its directory.
		Path file = Files.createTempDirectory("cell").resolve("note.txt");
		try {
			RawDataComposite raw = rawData(view.getDataExplorerInput());
			// Row index 3 is the "Row 4" of the dialog title, and column 7 is NOTE.
			String note = (String) raw.getDataTable().getRow(3).getValue(7);
			assertEquals(27014, note.length());
			AtomicReference<Throwable> error = answer("Value of NOTE in Row 4", shell -> {
				Text value = text(shell, SWT.MULTI);
				Label status = find(shell, Label.class).get(2); // after Offset: and Length:
				// The first page covers characters 0 to 10,000; the status text groups thousands
				// with a dot.
				waitUntil(() -> status.getText().equals("Characters 0 to 10.000 of 27.014"));
				assertEquals(note.substring(0, 10000), value.getText());

				// Paging down moves the window by one page of 10,000, to characters 10,000–20,000.
				UiTestSupport.notify(find(shell, ToolBar.class).get(0).getItem(0), SWT.Selection); // page down
				waitUntil(() -> status.getText().equals("Characters 10.000 to 20.000 of 27.014"));
				assertEquals(note.substring(10000, 20000), text(shell, SWT.MULTI).getText());

				Text offset = find(shell, Text.class).get(0);
				// Entering offset 27000 leaves 27014 − 27000 = 14 characters, so the page is the
				// 14-character tail " lazy dog. END".
				offset.setText("27000");
				key(offset, 0, SWT.CR, SWT.CR);
				waitUntil(() -> status.getText().equals("Characters 27.000 to 27.014 of 27.014"));
				assertEquals(" lazy dog. END", text(shell, SWT.MULTI).getText());

				Button wrap = button(shell, "Word wrap");
				// setSelection sends no event, so a Selection event follows it. The dialog then
				// shows a text control without SWT.WRAP, holding the same text.
				wrap.setSelection(false);
				UiTestSupport.notify(wrap, SWT.Selection);
				Text unwrapped = text(shell, SWT.MULTI);
				assertEquals(0, unwrapped.getStyle() & SWT.WRAP);
				assertEquals(" lazy dog. END", unwrapped.getText());
				// The lowercase "end" matches "END" at index 11: " lazy dog. " is 11 characters
				// long.
				text(shell, SWT.SEARCH).setText("end"); // the find bar searches the new text control
				assertEquals(11, unwrapped.getSelection().x);
				// Wrapping is switched back on before Copy and Export run.
				wrap.setSelection(true);
				UiTestSupport.notify(wrap, SWT.Selection);

				UiTestSupport.notify(button(shell, "Copy"), SWT.Selection);
				// A new Clipboard reads what Copy put there; it is disposed right after the read.
				Clipboard clipboard = new Clipboard(display());
				assertEquals(" lazy dog. END", clipboard.getContents(TextTransfer.getInstance()));
				clipboard.dispose();

				// The typing script starts before Export because the native save dialog blocks
				// this thread until it is answered.
				typeIntoNativeDialog(file.toString().replace(".txt", "")); // the *.txt filter adds .txt
				UiTestSupport.notify(button(shell, "Export..."), SWT.Selection);
				// Polling continues until the export has written the file; read gives "" on any
				// failure, which keeps the condition false.
				waitUntil(() -> Files.exists(file) && read(file).equals(" lazy dog. END"));
			});
			// Double-clicking row 4's NOTE cell opens the long-value dialog, and the handler above
			// runs inside it.
			raw.getTableCursor().setSelection(3, 7);
			UiTestSupport.notify(raw.getTableCursor(), SWT.MouseDoubleClick);
			rethrow(error);
		} finally {
			page().hideView(view);
			db.shutdown();
			// The directory can only be deleted once it is empty, so the file goes first, if the
			// export created it.
			Files.deleteIfExists(file);
			Files.delete(file.getParent());
		}
	}

	/** A value too big to wrap starts unwrapped, as its check box shows; the dialog opens again after a close. */
	@Test
	void valueTooBigToWrapStartsUnwrappedAndReopens() throws Exception {
		// The instance initializer marks the value as too big to wrap. The no-op refresh fetches
		// nothing, and the defaults give offset 0 and length 10.
		ValueDetailDialog dialog = new ValueDetailDialog(page().getWorkbenchWindow().getShell()) {
			{ sizeForWrapTooBig = true; }
			protected void performRefresh(boolean reinitializeFindWidget) { }
			protected int getOffsetDefault() { return 0; }
			protected int getLengthDefault() { return 10; }
		};
		// Two rounds check that the dialog opens again after its shell was closed and still starts
		// unwrapped.
		for (int i = 0; i < 2; i++) {
			AtomicReference<Throwable> error = answer("Big value", shell -> {
				assertFalse(button(shell, "Word wrap").getSelection());
				assertEquals(0, text(shell, SWT.MULTI).getStyle() & SWT.WRAP);
			});
			// The title passed here must equal the title given to `answer`, or the handler never
			// runs and the "no dialog" error stays.
			dialog.open("Big value");
			rethrow(error);
		}
	}

	/**
	 * Like Runnable, but it receives the dialog's shell and may throw checked exceptions.
	 */
	private interface DialogAction {
		void run(Shell shell) throws Exception;
	}

	/** Answers the dialog with the title; what fails inside is kept (the dialog's loop would swallow it). */
	private static AtomicReference<Throwable> answer(String title, DialogAction action) {
		// The starting error fails the test with "no dialog <title>" if the shell never opens.
		AtomicReference<Throwable> error = new AtomicReference<>(new AssertionError("no dialog " + title));
		// Closing in finally lets the dialog's open return whether the action passed or threw.
		whenShellOpens(title, shell -> display().timerExec(200, () -> { // once the dialog runs its loop
			try {
				// The error is cleared first, so a dialog whose action passes leaves null behind.
				error.set(null);
				action.run(shell);
			} catch (Throwable t) {
				error.set(t);
			} finally {
				shell.close();
			}
		}));
		return error;
	}

	private static void rethrow(AtomicReference<Throwable> error) throws Exception {
		// The stored Exception or Error is thrown as it is; null, after a passed action, matches
		// neither type.
		if (error.get() instanceof Exception e) throw e;
		if (error.get() instanceof Error e) throw e;
	}

	private static Text text(Shell shell, int style) {
		// Returns the first Text control having any of the given style bits; get() throws if there
		// is none.
		return find(shell, Text.class).stream().filter(t -> (t.getStyle() & style) != 0).findFirst().get();
	}

	private static Button button(Shell shell, String label) {
		// Matches the button label exactly, so "Export..." needs its dots.
		return find(shell, Button.class).stream().filter(b -> b.getText().equals(label)).findFirst().get();
	}

	private static String read(Path file) {
		try {
			return Files.readString(file, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any read failure gives "", so a waiting caller keeps polling.
			return "";
		}
	}

	/** The save dialog is GTK's own window (type DIALOG, the only one): types the path and Enter into it (xdotool). */
	private static void typeIntoNativeDialog(String path) throws Exception {
		// waitFor makes the version check finish before the background script below starts.
		new ProcessBuilder("xdotool", "version").start().waitFor(); // throws here, before the dialog, without xdotool
		// The script is not awaited. For up to 40 rounds half a second apart, it checks the
		// visible SWT windows for one whose window type is a dialog. It focuses that window, types
		// the path (passed as $0), presses Return and exits.
		new ProcessBuilder("bash", "-c", "for i in $(seq 40); do sleep 0.5; for w in $(xdotool search --onlyvisible --classname SWT); do "
				+ "xprop -id $w _NET_WM_WINDOW_TYPE | grep -q _DIALOG && xdotool windowfocus $w sleep 0.5 type --delay 10 \"$0\" && xdotool key Return && exit; "
				+ "done; done", path).inheritIO().start();
	}
}
