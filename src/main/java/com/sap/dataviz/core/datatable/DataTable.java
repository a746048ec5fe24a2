package com.sap.dataviz.core.datatable;

import java.util.List;

/**
 * A table of values, organised in columns and rows.
 * 
 * @see com.sap.dataviz.core.datatable.DataTableFactory
 */
public interface DataTable {

	/**
	 * @return the name of the table, may be null
	 */
	String getName();

	/**
	 * @return the identifier of the table, may be null
	 */
	String getIdentifier();

	/**
	 * @return the number of columns
	 */
	int getColumnsCount();

	/**
	 * @param index index of the column
	 * @return the column at this index
	 */
	DataColumn getColumn(int index);

	/**
	 * @return the columns of the table
	 */
	List<? extends DataColumn> getColumns();

	/**
	 * @return the number of rows
	 */
	int getRowCount();

	/**
	 * @param index position of the row
	 * @return the row at this position
	 */
	DataRow getRow(int index);

	/**
	 * @return the rows of the table in their order; reordering this list reorders the table
	 */
	List<? extends DataRow> getRows();
}
