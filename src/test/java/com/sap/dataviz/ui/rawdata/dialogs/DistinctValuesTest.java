/*
 * Exercises the Distinct Values dialog of the raw data view, opened from the cell menu, from
 * Ctrl+D and from the column header menu. Each test registers a whenShellOpens handler before the
 * action that opens the dialog. answerDialog's handler records the count label, runs the test's
 * steps on the values table and presses Close. The test then waits until the expected number of
 * strings is recorded. The last test shuts the database down first, so the dialog's query fails,
 * and checks that the view keeps its rows.
 */
package com.sap.dataviz.ui.rawdata.dialogs;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/**
 * In these tests, column 2 of the cursor is CITY and column 1 is CUSTOMER, as the dialog titles
 * they open show.
 */
class DistinctValuesTest {

	/** Cell menu on a CITY cell: values, counts (most frequent first), distribution bar; sort by value; Ctrl+C. */
	@Test
	void cellMenuListsCountsSortsAndCopies() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		RawDataComposite raw = rawData(input);
		// Row 0, column 2 puts the cursor on a CITY cell, so the cell menu offers CITY's distinct
		// values.
		raw.getTableCursor().setSelection(0, 2);
		List<String> seen = new ArrayList<>();
		// Registered before the menu item is chosen, so the handler is in place when the dialog
		// opens.
		answerDialog("Distinct Values of CITY", seen, table -> {
			seen.add(rows(table, 1) + " bar " + barWidth(table, 0)); // 3 of 12 rows: a quarter of the 99 pixels
			UiTestSupport.notify(table.getColumn(0), SWT.Selection); // Value header: ascending
			seen.add(rows(table, 2));
			// After the ascending sort, row 1 is Berlin, which is the row Ctrl+C copies.
			table.setSelection(1);
			key(table, SWT.CTRL, 'c', 'c');
			Clipboard clipboard = new Clipboard(table.getDisplay());
			seen.add((String) clipboard.getContents(TextTransfer.getInstance()));
			clipboard.dispose();
		});
		Event rightClick = new Event();
		// Button 3 makes this MouseDown a right click, which shows the cursor's menu.
		rightClick.button = 3;
		choose(() -> raw.getTableCursor().notifyListeners(SWT.MouseDown, rightClick), "Distinct Values of CITY");
		// Four entries: the count label from answerDialog and three from the steps.
		waitUntil(() -> seen.size() == 4);
		// The ascending sort puts <Null> before Berlin, and the copy holds only the value followed
		// by CR LF.
		assertEquals("10 distinct values found | Lyon=3 bar 25 | <Null>=1 Berlin=1 | Berlin\r\n", String.join(" | ", seen));
		page().hideView(view);
	}

	/** Ctrl+D and the header menu, under a quick filter (Ctrl+F on Lyon): only the filtered rows count. */
	@Test
	void ctrlDAndHeaderMenuUseTheCurrentFilter() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		RawDataComposite raw = rawData(input);
		TableCursor cursor = raw.getTableCursor();
		cursor.setSelection(0, 2);
		// Ctrl+F on the Lyon cell filters the view and runs a new query, which must finish before
		// the cursor moves.
		key(cursor, SWT.CTRL, 'f', 'f');
		waitForQuery(raw);
		// Moves to the CUSTOMER column for Ctrl+D.
		cursor.setSelection(0, 1);
		List<String> byKey = new ArrayList<>();
		answerDialog("Distinct Values of CUSTOMER", byKey, table -> byKey.add(rows(table, 2)));
		key(cursor, SWT.CTRL, 'd', 'd');
		waitUntil(() -> byKey.size() == 2);
		// Under the Lyon filter, the 3 remaining rows hold two CUSTOMER values.
		assertEquals("2 distinct values found | Alice Martin=2 <Null>=1", String.join(" | ", byKey));

		Table grid = grid(raw);
		Event e = new Event();
		// Aims at the middle of column 2's header, converted to display coordinates for the
		// MenuDetect event.
		Point header = grid.toDisplay(grid.getItem(0).getBounds(2).x + 5, grid.getClientArea().y + grid.getHeaderHeight() / 2);
		e.x = header.x;
		e.y = header.y;
		List<String> byHeader = new ArrayList<>();
		answerDialog("Distinct Values of CITY", byHeader, table -> byHeader.add(rows(table, 2)));
		choose(() -> grid.notifyListeners(SWT.MenuDetect, e), "Distinct Values of CITY");
		waitUntil(() -> byHeader.size() == 2);
		// Under the same filter, CITY has a single value counted over the 3 filtered rows.
		assertEquals("1 distinct values found | Lyon=3", String.join(" | ", byHeader));
		page().hideView(view);
	}

	/** A failed distinct-values query (the database is gone) leaves the rows shown: Ctrl+C still copies. */
	@Test
	void failedQueryKeepsTheShownRows() throws Exception {
		DatabaseDataProvider db = sampleProvider();
		DataExplorerInput input = input(db);
		DataExplorerViewPart view = showView(input);
		RawDataComposite raw = rawData(input);
		// Stopped after the view has shown its rows, so only the distinct-values query fails.
		db.shutdown();
		// The error dialog is closed as soon as it opens, so the test can go on.
		List<Shell> error = whenShellOpens("Cannot Show Distinct Values", Shell::close);
		key(raw.getTableCursor(), SWT.CTRL, 'd', 'd');
		waitUntil(() -> !error.isEmpty());
		key(raw.getTableCursor(), SWT.CTRL, 'c', 'c');
		// The grid still holds all sample rows after the failed query and the copy.
		assertEquals(SAMPLE_ROWS, raw.getDataTable().getRowCount());
		page().hideView(view);
	}

	/** Answers the dialog: records the count label, runs the action on the values table, closes. */
	private static void answerDialog(String title, List<String> seen, Consumer<Table> action) {
		whenShellOpens(title, shell -> {
			try {
				seen.add(find(shell, CLabel.class).get(0).getText());
				action.accept(find(shell, Table.class).get(0));
			} finally {
				// Pressed in finally, so the dialog is closed even when the count label or a step
				// throws.
				find(shell, Button.class).stream().filter(b -> "Close".equals(b.getText()))
						.forEach(b -> UiTestSupport.notify(b, SWT.Selection));
			}
		});
	}

	private static String rows(Table table, int count) {
		// Shows at most count rows as value=count joined by spaces, or fewer when the table is
		// shorter.
		return IntStream.range(0, Math.min(count, table.getItemCount()))
				.mapToObj(i -> table.getItem(i).getText(0) + "=" + table.getItem(i).getText(1)).collect(Collectors.joining(" "));
	}

	/** Paints the Distribution cell of the row on a white image and measures the bar along its bottom line. */
	private static int barWidth(Table table, int row) {
		// A 200 by 20 image is filled white, so the painted bar stands out from the unpainted
		// right edge.
		Image image = new Image(table.getDisplay(), 200, 20);
		GC gc = new GC(image);
		gc.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(0, 0, 200, 20);
		Event e = new Event();
		// Index 2 is the Distribution column, and the event carries the image's GC, so the
		// PaintItem listener draws onto the image.
		e.index = 2;
		e.item = table.getItem(row);
		e.gc = gc;
		e.height = 20;
		table.notifyListeners(SWT.PaintItem, e);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		// Counts pixels from x 0 on row 18 until the first one equal to the rightmost pixel; this
		// gives the bar width when the bar starts at the left edge.
		return (int) IntStream.range(0, 200).takeWhile(x -> data.getPixel(x, 18) != data.getPixel(199, 18)).count();
	}

	/** Chooses the item of the popup menu that showMenu shows. */
	private static void choose(Runnable showMenu, String textStart) {
		// The menu shown by the runnable is hidden before its item is selected.
		Menu shown = menuShownBy(showMenu);
		shown.setVisible(false);
		// Selects the first item whose text starts with textStart; get throws when none matches.
		UiTestSupport.notify(Stream.of(shown.getItems()).filter(item -> item.getText().startsWith(textStart)).findFirst().get(), SWT.Selection);
	}
}
