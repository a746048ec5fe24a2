package com.sap.dataviz.core.util;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.DataTableFactory;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;

import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Helper methods on DataTables and their cell values.
 */
public class DataTableHelper {

	/**
	 * Gives the text shown for a cell value: whole numbers are grouped by commas ("1,234"), other
	 * values are written as serializeValue does.
	 * @param value the cell value
	 * @return the text of the value
	 */
	public static String formatValue(Object value) {
		if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
				|| value instanceof BigInteger)
			return String.format(Locale.US, "%,d", value);
		return serializeValue(value);
	}

	/**
	 * Gives the text exported for a cell value, in the forms DataPreviewUtil reads: a Time as
	 * "hh:mm:ss a" (e.g. "02:05:09 PM"), a Timestamp as "yyyy-MM-dd HH:mm:ss", any other Date as
	 * "yyyy-MM-dd", anything else by toString.
	 * @param value the cell value, may be null
	 * @return the text of the value, empty for null
	 */
	public static String serializeValue(Object value) {
		if (value == null)
			return "";
		// Time and Timestamp extend Date, so they are tested first.
		if (value instanceof Time)
			return new SimpleDateFormat("hh:mm:ss a").format(value);
		if (value instanceof Timestamp)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
		if (value instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd").format(value);
		return value.toString();
	}

	/**
	 * @param column a column
	 * @return true if the column holds numbers, boxed or primitive
	 */
	public static boolean isNumericColumn(DataColumn column) {
		Class<?> type = column.getDataType();
		return Number.class.isAssignableFrom(type)
				|| (type.isPrimitive() && type != boolean.class && type != char.class && type != void.class);
	}

	/**
	 * @param value1 a cell value, may be null
	 * @param value2 a cell value, may be null
	 * @return true if both are null or equal
	 */
	public static boolean equalsValues(Object value1, Object value2) {
		return Objects.equals(value1, value2);
	}

	/**
	 * @param value a cell value
	 * @return the value of a number as double, 0 for null and other values
	 */
	public static double getDouble(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/**
	 * @param dataTable a table
	 * @param columnIndex index of the column to sum
	 * @return the sum of the numbers in the column
	 */
	public static double getSumValue(DataTable dataTable, int columnIndex) {
		double sum = 0;
		for (DataRow row : dataTable.getRows())
			sum += getDouble(row.getValue(columnIndex));
		return sum;
	}

	/**
	 * Sorts the rows of a table in place by the values of one column, as
	 * DataTableDefaultComparator orders them. Rows with equal values keep their order.
	 * @param dataTable the table to sort
	 * @param columnIndex index of the column to sort by
	 * @param ascending true for the lowest value (null) first, false for the greatest first
	 */
	public static void sortDataTable(DataTable dataTable, int columnIndex, boolean ascending) {
		DataTableDefaultComparator valueComparator = new DataTableDefaultComparator();
		Comparator<DataRow> comparator = (row1, row2) -> valueComparator.compare(row1.getValue(columnIndex),
				row2.getValue(columnIndex));
		dataTable.getRows().sort(ascending ? comparator : comparator.reversed());
	}

	/**
	 * Counts the distinct values of one column in some rows of a table.
	 * @param dataTable the table
	 * @param rows the rows to count
	 * @param columnIndex index of the column
	 * @return a table of two columns: the value, named and typed like the source column, and its
	 *         count ("Count", int); one row per distinct value (null included) in order of first
	 *         occurrence
	 */
	public static DataTable getDistinctValuesTable(DataTable dataTable, List<? extends DataRow> rows, int columnIndex) {
		Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
		for (DataRow row : rows)
			counts.merge(row.getValue(columnIndex), 1, Integer::sum);

		DataTableFactory factory = new DataTableFactoryImpl();
		DataTable distinctValuesTable = factory.createDataTable();
		DataColumn column = dataTable.getColumn(columnIndex);
		factory.createDataColumn(distinctValuesTable, column.getName(), column.getDataType());
		factory.createDataColumn(distinctValuesTable, "Count", int.class);
		for (Map.Entry<Object, Integer> entry : counts.entrySet())
			factory.createDataRow(distinctValuesTable, new Object[] { entry.getKey(), entry.getValue() });
		return distinctValuesTable;
	}
}
