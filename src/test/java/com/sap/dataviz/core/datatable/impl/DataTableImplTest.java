/*
 * Tests DataTableImpl on a three-column table, with two columns made through the factory and one
 * built straight as a MapDataColumn. Row ids come from the order in which rows are created and
 * stay apart from row positions. removeAllRows starts ids at 0 again. A copy keeps the name,
 * identifier, columns and current row order, with ids renumbered from 0 to match the positions.
 */
package com.sap.dataviz.core.datatable.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sap.dataviz.core.datatable.DataTable;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Row ids, row order and copies of DataTableImpl, with the three column kinds.
 */
class DataTableImplTest {

	private final DataTableFactoryImpl factory = new DataTableFactoryImpl();

	// Columns: String (domained), Integer (list), Object (map).
	private DataTableImpl createTable(Object[]... rows) {
		DataTableImpl table = new DataTableImpl("t");
		factory.createDataColumn(table, "s", String.class);
		factory.createDataColumn(table, "i", Integer.class);
		new MapDataColumn(table, "m", Object.class);
		for (Object[] row : rows)
			factory.createDataRow(table, row);
		return table;
	}

	@Test
	void rowIdsAreDenseAndApartFromPosition() {
		DataTableImpl table = createTable(new Object[] { "a", 1, "x" }, new Object[] { "b", 2, "y" });
		// Built at position 0, this row moves to the front, but its id is the next free one, 2,
		// after the ids 0 and 1 of the two rows made before it.
		DataRowImpl inserted = new DataRowImpl(table, 0);
		inserted.setValue(0, "c");
		inserted.setValue(1, 3);
		inserted.setValue(2, "z");

		assertEquals(3, table.getRowCount());
		assertSame(inserted, table.getRow(0));
		assertEquals(2, inserted.getId());
		assertArrayEquals(new Object[] { "c", 3, "z" }, table.getRow(0).getValues());
		assertArrayEquals(new Object[] { "a", 1, "x" }, table.getRow(1).getValues());
		assertArrayEquals(new Object[] { "b", 2, "y" }, table.getRow(2).getValues());
	}

	@Test
	void removeAllRowsStartsIdsAgain() {
		DataTableImpl table = createTable(new Object[] { "a", 1, "x" }, new Object[] { "b", 2, "y" });
		table.removeAllRows();
		// After the rows are removed, the next row created gets id 0 again, which the assertions
		// below check.
		factory.createDataRow(table, new Object[] { "c", 3, "z" });

		assertEquals(1, table.getRowCount());
		assertEquals(0, table.getRow(0).getId());
		// A domained column ignores ids beyond its size, so a stale id would lose "c".
		assertArrayEquals(new Object[] { "c", 3, "z" }, table.getRow(0).getValues());
	}

	@Test
	void copyKeepsColumnsAndRowOrder() {
		DataTableImpl table = createTable(new Object[] { "a", 1, "x" }, new Object[] { "b", null, "y" },
				new Object[] { "c", 3, null });
		table.setIdentifier("id");
		// Reversing the live row list reorders the rows without touching their ids, which now run
		// 2, 1, 0 by position. The copy must follow positions, not ids.
		Collections.reverse(table.getRows());

		DataTable copy = factory.createDataTableCopy(table);

		assertEquals("t", copy.getName());
		assertEquals("id", copy.getIdentifier());
		assertEquals(table.getColumns(), copy.getColumns());
		assertEquals(3, copy.getRowCount());
		for (int i = 0; i < 3; i++) {
			// The copy numbers its rows 0, 1, 2 by position, even though the source ids at those
			// positions are 2, 1, 0.
			assertEquals(i, copy.getRow(i).getId());
			assertArrayEquals(table.getRow(i).getValues(), copy.getRow(i).getValues());
		}
	}
}
