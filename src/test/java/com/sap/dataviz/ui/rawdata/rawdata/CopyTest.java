/*
 * Tests copying from the raw-data grid. It covers the cell menu's Copy Cell, Copy Row and Copy
 * Column, Ctrl+C on the selected row, Ctrl+A as a VALUE statement and Copy All Rows As CSV.
 * `copyWith` opens the cell menu with a simulated right click and picks submenu ▸ item.
 * `clipboardAfter` seeds the clipboard with a marker, runs the action and returns the new text, or
 * null if nothing changed. One check calls DataPreviewUtil directly to show how CSV quotes a line
 * break.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

class CopyTest {

	/**
	 * Order 1008 at row index 7 as a CSV line: nine fields ending with _rowId__ 8; the quote in
	 * the name is kept as it is.
	 */
	private static final String ROW_1008 = "1008,Grace O'Neil,Dublin,1,9.99,20240418,2024-04-18 23:59:59,Name with a quote,8"; //$NON-NLS-1$

	/** Cell menu Copy ▸ Cell, Row, Column on a CUSTOMER cell, and Ctrl+C on the selected row. */
	@Test
	void cellMenuCopiesCellRowColumnAndCtrlCTheSelectedRow() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		RawDataComposite raw = rawData(input);
		TableCursor cursor = raw.getTableCursor();
		// The grid selection decides the copied row and the cursor decides the copied cell; both
		// are placed on row 7.
		grid(raw).setSelection(7);
		cursor.setSelection(7, 1);
		assertEquals("Grace O'Neil", copyWith(raw, "Copy", "Copy Cell")); //$NON-NLS-1$
		assertEquals(ROW_1008, copyWith(raw, "Copy", "Copy Row")); //$NON-NLS-1$
		// Copy Column joins the cells with CRLF, so splitting gives one entry per sample row.
		String[] column = copyWith(raw, "Copy", "Copy Column").split("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(SAMPLE_ROWS, column.length);
		assertEquals("Alice Martin|<Null>|Grace O'Neil", column[0] + "|" + column[5] + "|" + column[7]); //$NON-NLS-1$
		// CUSTOMER of row index 5 is NULL, and copying it gives the text "<Null>".
		grid(raw).setSelection(5); // a null cell
		cursor.setSelection(5, 1);
		assertEquals("<Null>", copyWith(raw, "Copy", "Copy Cell")); //$NON-NLS-1$

		grid(raw).setSelection(7);
		// The cursor is still on row 5 here, yet Ctrl+C copies row 1008, the row selected in the
		// grid.
		assertEquals(ROW_1008, clipboardAfter(() -> key(cursor, SWT.CTRL, 'c', 'c')));

		// A second view on the SLOTS table of another script checks how a time value is copied.
		DataExplorerInput slots = input(DatabaseDataProvider.forScript("src/test/resources/filter-times.sql", "SLOTS")); //$NON-NLS-1$ //$NON-NLS-2$
		showView(slots);
		rawData(slots).getTableCursor().setSelection(1, 1); // START_TIME 14:05:09
		// The time 14:05:09 is copied as "140509", without separators.
		assertEquals("140509", copyWith(rawData(slots), "Copy", "Copy Cell")); //$NON-NLS-1$
		page().hideView(view);
	}

	/** All rows as a VALUE statement (Ctrl+A) and as CSV (cell menu Copy All Rows As ▸ CSV). */
	@Test
	void allRowsAsValueStatementAndCsv() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		RawDataComposite raw = rawData(input);
		raw.getTableCursor().setSelection(0, 0);
		// Ctrl+A writes each row as "( COL = 'value' ... )" and closes the list with " )" on the
		// last line.
		String value = clipboardAfter(() -> key(raw.getTableCursor(), SWT.CTRL, 'a', 'a'));
		// The VALUE and CSV output ends lines with the platform separator, unlike Copy Column's
		// CRLF.
		String nl = System.lineSeparator();
		assertTrue(value.startsWith("VALUE #(" + nl + "( ORDER_ID = '1001' CUSTOMER = 'Alice Martin' CITY = 'Lyon' QUANTITY = '3'" //$NON-NLS-1$
				+ " AMOUNT = '129.90' ORDER_DATE = '20240115' SHIPPED_AT = '2024-01-16 09:30:00' NOTE = 'Gift wrap' _rowId__ = '1'  )" + nl), value); //$NON-NLS-1$
		// A single quote inside a value is doubled, as in 'Grace O''Neil'.
		assertTrue(value.contains("CUSTOMER = 'Grace O''Neil'") && value.endsWith("_rowId__ = '12'  )" + nl + " )"), value); //$NON-NLS-1$ //$NON-NLS-2$

		String csv = copyWith(raw, "Copy All Rows As", "CSV"); //$NON-NLS-1$ //$NON-NLS-2$
		String[] lines = csv.split(nl);
		// CSV has a header line plus one line per row: 12 rows give 13 lines.
		assertEquals(SAMPLE_ROWS + 1, lines.length, csv);
		assertEquals("ORDER_ID,CUSTOMER,CITY,QUANTITY,AMOUNT,ORDER_DATE,SHIPPED_AT,NOTE,_rowId__", lines[0]); //$NON-NLS-1$
		// Row 1006 has four NULL cells, each written as <Null>.
		assertEquals("1006,<Null>,Lyon,5,250.00,<Null>,<Null>,<Null>,6", lines[6]); //$NON-NLS-1$
		assertEquals(ROW_1008, lines[8]);
		// A one-column table built directly shows the quoting without the UI.
		DataTableFactoryImpl factory = new DataTableFactoryImpl();
		DataTable notes = factory.createDataTable();
		factory.createDataColumn(notes, "NOTE", String.class); //$NON-NLS-1$
		factory.createDataRow(notes, new Object[] { "Ring twice\nthen wait" }); //$NON-NLS-1$
		// The embedded \n stays inside double quotes, while each record ends with the platform
		// separator.
		assertEquals("NOTE" + nl + "\"Ring twice\nthen wait\"" + nl, DataPreviewUtil.getTableContentAsCSV(notes), "a line break is quoted"); //$NON-NLS-1$ //$NON-NLS-2$
		page().hideView(view);
	}

	/** Right-clicks the cursor cell and chooses submenu ▸ item; returns what it put on the clipboard. */
	private static String copyWith(RawDataComposite raw, String submenu, String item) {
		Event rightClick = new Event();
		// Button 3 is the right mouse button, which the cursor answers with the cell menu.
		rightClick.button = 3;
		Menu shown = menuShownBy(() -> raw.getTableCursor().notifyListeners(SWT.MouseDown, rightClick));
		// The menu is hidden again; its items can still be reached and selected by events.
		shown.setVisible(false);
		for (MenuItem cascade : shown.getItems()) {
			if (cascade.getText().equals(submenu)) {
				for (MenuItem choice : cascade.getMenu().getItems()) {
					if (choice.getText().equals(item)) {
						return clipboardAfter(() -> UiTestSupport.notify(choice, SWT.Selection));
					}
				}
			}
		}
		// Reached when the submenu or the item is missing.
		throw new AssertionError(submenu + " > " + item + " not in the menu"); //$NON-NLS-1$
	}

	/** What the action puts on the clipboard (null if it puts nothing there). */
	private static String clipboardAfter(Runnable action) {
		Clipboard clipboard = new Clipboard(display());
		// The marker "-" is written first, so an action that writes nothing leaves it there.
		clipboard.setContents(new Object[] { "-" }, new Transfer[] { TextTransfer.getInstance() }); //$NON-NLS-1$
		action.run();
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		// Both an untouched clipboard and a copied "-" return null.
		return "-".equals(text) ? null : text; //$NON-NLS-1$
	}
}
