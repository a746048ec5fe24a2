package com.sap.dataviz.core.datatable;

/**
 * A row of a DataTable. Its id is fixed when the row is created; its position in the table may
 * change.
 */
public interface DataRow {

	/**
	 * @return the DataTable of this row
	 */
	DataTable getDataTable();

	/**
	 * @return the id of the row in its DataTable
	 */
	int getId();

	/**
	 * @param columnIndex index of the column
	 * @return the value of this row in the column
	 */
	Object getValue(int columnIndex);

	/**
	 * @return the values of this row, one per column
	 */
	Object[] getValues();

	/**
	 * @param columnIndex index of the column
	 * @param value the value of this row in the column
	 */
	void setValue(int columnIndex, Object value);
}
