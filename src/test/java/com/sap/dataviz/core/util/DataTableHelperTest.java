/*
 * Tests DataTableHelper on small tables whose second column records each row's starting position.
 * Sorting by the value column must move whole rows in either direction. A distinct-values table
 * must count only the rows passed in. Value texts are checked with the default locale set to US,
 * and serialized and formatted forms differ.
 */
package com.sap.dataviz.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Sorting, distinct values and value texts of DataTableHelper.
 */
class DataTableHelperTest {

	private final DataTableFactoryImpl factory = new DataTableFactoryImpl();

	/**
	 * The int column holds each row's starting position, so after a sort it shows where every
	 * whole row moved.
	 */
	private DataTable createTable(String... values) {
		DataTable table = factory.createDataTable();
		factory.createDataColumn(table, "value", String.class);
		factory.createDataColumn(table, "position", int.class);
		for (int i = 0; i < values.length; i++)
			factory.createDataRow(table, new Object[] { values[i], i });
		return table;
	}

	private static List<Object> column(DataTable table, int columnIndex) {
		return table.getRows().stream().map(row -> row.getValue(columnIndex)).collect(Collectors.toList());
	}

	@Test
	void sortDataTableMovesWholeRowsBothWays() {
		DataTable table = createTable("b", null, "a", "c");

		// Ascending puts null first: "b"(0), null(1), "a"(2), "c"(3) become null, a, b, c, so the
		// positions read 1, 2, 0, 3.
		DataTableHelper.sortDataTable(table, 0, true);
		assertEquals(Arrays.asList(null, "a", "b", "c"), column(table, 0));
		assertEquals(Arrays.asList(1, 2, 0, 3), column(table, 1));

		// Descending is the exact reverse, with null last and positions 3, 0, 2, 1.
		DataTableHelper.sortDataTable(table, 0, false);
		assertEquals(Arrays.asList("c", "b", "a", null), column(table, 0));
		assertEquals(Arrays.asList(3, 0, 2, 1), column(table, 1));
	}

	@Test
	void distinctValuesTableCountsTheGivenRows() {
		DataTable table = createTable("a", "b", "a", null, "a", "b");
		// Only the first five rows, a, b, a, null, a, are given, so the final "b" is not counted.
		List<? extends DataRow> rows = table.getRows().subList(0, 5);

		DataTable distinct = DataTableHelper.getDistinctValuesTable(table, rows, 0);

		assertEquals("value", distinct.getColumn(0).getName());
		assertEquals(Arrays.asList("a", "b", null), column(distinct, 0));
		// Counts for the five rows: "a" three times, "b" once, null once.
		assertEquals(Arrays.asList(3, 1, 1), column(distinct, 1));
		// The counts add up to 3 + 1 + 1 = 5, the number of rows given.
		assertEquals(5.0, DataTableHelper.getSumValue(distinct, 1));
	}

	@Test
	void valueTexts() {
		Locale locale = Locale.getDefault();
		// Time, grouping and AM/PM texts depend on the default locale, so it is fixed to US and
		// restored in finally for the tests that run later.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("02:05:09 PM", DataTableHelper.serializeValue(Time.valueOf("14:05:09")));
			assertEquals("2024-01-05", DataTableHelper.serializeValue(java.sql.Date.valueOf("2024-01-05")));
			// The serialized timestamp drops the .5 second fraction.
			assertEquals("2024-01-05 14:05:09", DataTableHelper.serializeValue(Timestamp.valueOf("2024-01-05 14:05:09.5")));
			assertEquals("", DataTableHelper.serializeValue(null));
			assertEquals("1234567", DataTableHelper.serializeValue(1234567L));
			// formatValue groups digits as "1,234,567", while serializeValue on the same Long
			// gives "1234567".
			assertEquals("1,234,567", DataTableHelper.formatValue(1234567L));
			assertEquals("1234.5", DataTableHelper.formatValue(1234.5));
			assertEquals("12:30:00 AM", DataTableHelper.formatValue(Time.valueOf("00:30:00")));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
