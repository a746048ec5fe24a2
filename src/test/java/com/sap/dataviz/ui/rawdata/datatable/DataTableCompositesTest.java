/*
 * Builds small DataTable objects with DataTableFactoryImpl and shows them in DataTableComposite
 * and DataTableGridComposite on a plain shell, which is disposed after each test. The table test
 * clicks the QUANTITY header twice to sort it ascending, then descending. It then copies all rows
 * with Ctrl+C and reads the clipboard. The grid test reads cell texts from CellInfo by reflection.
 * It checks that a repeated Member in the first column leaves empty spanned cells below it, and
 * that FLAT mode shows every value again.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;
import com.sap.ui.controls.swt.composites.cubeview.CellInfo;
import com.sap.ui.controls.swt.composites.cubeview.Grid;

/**
 * A caller's DataTable shown in the table composite (header sorting, copy) and in the grid
 * composite (hierarchical and flat cells).
 */
class DataTableCompositesTest {

	/**
	 * JUnit creates one test instance per method, so each test gets its own factory and shell.
	 */
	private final DataTableFactoryImpl factory = new DataTableFactoryImpl();
	private final Shell shell = new Shell(UiTestSupport.display());

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Two columns, the given first one and an Integer QUANTITY; each row array lists its values in
	 * that order.
	 */
	private DataTable table(String firstName, Class<?> firstType, Object[]... rows) {
		DataTable table = factory.createDataTable("T");
		factory.createDataColumn(table, firstName, firstType);
		factory.createDataColumn(table, "QUANTITY", Integer.class);
		for (Object[] row : rows) {
			factory.createDataRow(table, row);
		}
		return table;
	}

	/**
	 * Joins one column's texts over all items with commas, for example Lyon,Berlin,Osaka.
	 */
	private static String column(Table table, int column) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			sb.append(i > 0 ? "," : "").append(table.getItem(i).getText(column));
		}
		return sb.toString();
	}

	@Test
	void headerClicksSortAndCtrlCCopiesRows() {
		DataTableComposite composite = new DataTableComposite(shell, SWT.NONE);
		composite.setDataTable(table("CITY", String.class, new Object[] { "Lyon", 3 }, new Object[] { "Berlin", 1 },
				new Object[] { "Osaka", 12 }));
		Table table = UiTestSupport.find(composite, Table.class).get(0);
		assertEquals("CITY", table.getColumn(0).getText());
		assertEquals("Lyon,Berlin,Osaka", column(table, 0));

		UiTestSupport.notify(table.getColumn(1), SWT.Selection);
		// Sorted as numbers, the order is 1,3,12; sorted as text, 12 would come before 3.
		assertEquals("1,3,12", column(table, 1)); // numbers, not texts
		// A second click on the same header reverses the order, read here from the city column.
		UiTestSupport.notify(table.getColumn(1), SWT.Selection);
		assertEquals("Osaka,Lyon,Berlin", column(table, 0));

		table.selectAll();
		UiTestSupport.key(table, SWT.CTRL, 'c', 'c');
		Clipboard clipboard = new Clipboard(table.getDisplay());
		try {
			// Rows are copied in displayed order without the header, with cells separated by
			// semicolons and rows by CR LF.
			assertEquals("Osaka;12\r\nLyon;3\r\nBerlin;1", clipboard.getContents(TextTransfer.getInstance()));
		} finally {
			clipboard.dispose();
		}
	}

	@Test
	void gridSpansRepeatedValuesUnderTheSameMemberUnlessFlat() throws Exception {
		Member europe = member("Europe");
		DataTable data = table("REGION", Member.class, new Object[] { europe, 3 }, new Object[] { europe, 3 },
				new Object[] { member("Asia"), 3 });
		DataTableGridComposite composite = new DataTableGridComposite(shell, SWT.NONE);
		composite.setDataTable(data);
		Grid grid = UiTestSupport.find(composite, Grid.class).get(0);

		assertEquals("REGION", text(grid.getCellInfo(0, 0)));
		// The member cell keeps the Member object itself as its data.
		assertSame(europe, grid.getCellInfo(1, 0).getData());
		assertEquals("3", text(grid.getCellInfo(1, 1)));
		assertNull(text(grid.getCellInfo(2, 0))); // both spanned by the row above
		assertNull(text(grid.getCellInfo(2, 1)));
		assertEquals("Asia", text(grid.getCellInfo(3, 0)));
		assertEquals("3", text(grid.getCellInfo(3, 1))); // a new member shows the values right of it

		// The table is set again after the mode change, and the FLAT assertions read the grid
		// built by that call.
		composite.setHierarchicalDisplayMode(DataTableGridComposite.HierarchicalDisplayMode.FLAT);
		composite.setDataTable(data);
		assertEquals("Europe", text(grid.getCellInfo(2, 0)));
		assertEquals("3", text(grid.getCellInfo(2, 1)));
	}

	/**
	 * Reads the private text field of CellInfo; null means the cell shows no text.
	 */
	private static String text(CellInfo cell) throws Exception {
		Field f = CellInfo.class.getDeclaredField("text");
		f.setAccessible(true);
		return (String) f.get(cell);
	}

	/**
	 * Each call returns a new object with no children or properties, so the grid test reuses one
	 * europe instance for the rows that should span.
	 */
	private static Member member(String caption) {
		return new Member() {
			public String getCaption() { return caption; }
			public String getUniqueName() { return "[R].[" + caption + "]"; }
			public int getLevelIndex() { return 0; }
			public int getChildrenCount() { return 0; }
			public List<? extends Property> getProperties() { return List.of(); }
		};
	}
}
