package com.sap.dataviz.core.datatable.impl;

import com.sap.dataviz.core.datatable.DataColumn;

/**
 * Base class of the columns of a DataTableImpl. Values are stored by row id, not by row position.
 */
public abstract class AbstractDataColumn implements DataColumn {

	// the name of this column
	private final String name;

	/**
	 * Initializes the column and appends it to the columns of the table.
	 * @param dataTable the DataTable of the column
	 * @param name name of the column
	 */
	protected AbstractDataColumn(DataTableImpl dataTable, String name) {
		this.name = name;
		dataTable.addColumn(this);
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataColumn#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataColumn#getDataType()
	 */
	public abstract Class<?> getDataType();

	/**
	 * @param rowId id of the row
	 * @return the value of the row in this column
	 */
	public abstract Object getValue(int rowId);

	/**
	 * @param rowId id of the row
	 * @param value the value of the row in this column
	 */
	public abstract void setValue(int rowId, Object value);

	/**
	 * Removes the value of one row.
	 * @param rowId id of the row
	 */
	public abstract void removeRow(int rowId);

	/**
	 * Removes the values of all rows.
	 */
	public abstract void removeAllRows();

	/**
	 * Releases the resources of the column; subclasses release their values.
	 */
	public void dispose() {
	}
}
