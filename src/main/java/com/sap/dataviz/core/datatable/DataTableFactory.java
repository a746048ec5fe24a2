package com.sap.dataviz.core.datatable;

/**
 * Creates DataTables, their columns and rows.
 */
public interface DataTableFactory {

	/**
	 * @return a new table without name
	 */
	DataTable createDataTable();

	/**
	 * @param name the name of the table
	 * @return a new table
	 */
	DataTable createDataTable(String name);

	/**
	 * @param sourceDataTable the table to copy
	 * @return a new table with the columns and rows of the source, in the same order
	 */
	DataTable createDataTableCopy(DataTable sourceDataTable);

	/**
	 * Creates a column and adds it to the table.
	 * @param dataTable the table of the new column
	 * @param name the name of the column
	 * @param dataType the class of the values in the column
	 * @return the new column
	 */
	DataColumn createDataColumn(DataTable dataTable, String name, Class<?> dataType);

	/**
	 * Creates a column like the source column, without its values, and adds it to the table.
	 * @param dataTable the table of the new column
	 * @param sourceDataColumn the column to copy
	 * @param name the name of the new column
	 * @return the new column
	 */
	DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn, String name);

	/**
	 * Same as createDataColumnCopy(dataTable, sourceDataColumn, sourceDataColumn.getName()).
	 * @param dataTable the table of the new column
	 * @param sourceDataColumn the column to copy
	 * @return the new column
	 */
	DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn);

	/**
	 * Creates a row at the end of the table.
	 * @param dataTable the table of the new row
	 * @param values the values of the row, by column index
	 * @return the new row
	 */
	DataRow createDataRow(DataTable dataTable, Object[] values);

	/**
	 * Creates a row at the end of the table with the values of the source row.
	 * @param dataTable the table of the new row
	 * @param sourceDataRow the row to copy
	 * @return the new row
	 */
	DataRow createDataRowCopy(DataTable dataTable, DataRow sourceDataRow);
}
