package com.sap.dataviz.core.datatable.impl;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;

/**
 * A row in a datatable.
 * Application should not use this implementation, rather use it through DataRow interface.
 */
public class DataRowImpl implements DataRow {

	// the DataTable of this Row
	private DataTableImpl dataTable = null;
	// the RowId of this Row
	private int rowId;

	/**
	 * initializes a DataRowImpl instance.
	 * @param dataTable DataTable of this DataRowImpl
	 */
	public DataRowImpl(DataTableImpl dataTable) {
		this(dataTable, -1);
	}
	
	/**
	 * initializes a DataRowImpl instance.
	 * @param dataTable DataTable of this DataRowImpl
	 * @param index position of the row in the DataTable
	 */
	public DataRowImpl(DataTableImpl dataTable, int index) {
		this.dataTable = dataTable;
		// The id is fixed here. It is the key this row uses in every column, whatever the row's
		// position.
		rowId = dataTable.getNextId();
		dataTable.addRow(index, this);
	}
	
	/**
	 * get row's DataTable
	 * @return DataTable associated with this DataRowImpl
	 */
	public DataTable getDataTable() {
		return dataTable;
	}
	
	/**
	 * get row's id in the DataTable
	 * @return the row id
	 */
	public int getId() {
		return rowId;
	}

	/**
	 * get value at column index for this row in the DataTable
	 * @param columnIndex index of the column to get the value from
	 * @return cell value of the row at the current column index
	 */
	public Object getValue(int columnIndex) {
		// Values are read by row id, not by the row's position in the table.
		return dataTable.getColumn(columnIndex).getValue(rowId);
	}
	
	/**
	 * get cell values for this row in the DataTable
	 * @return array of cell values of the row
	 */
	public Object[] getValues() {
		Object[] values = new Object[dataTable.getColumnsCount()];
		
		for(int i = 0 ; i < values.length ; i++)
		{
			values[i]=dataTable.getColumn(i).getValue(rowId);
		}
		return values;
	}

	/**
	 * set value at column index for this row in the DataTable
	 * @param columnIndex index of the column to set the value in
	 * @param value to set for the row at the current column index
	 */
	public void setValue(int columnIndex, Object value) {
		dataTable.getColumn(columnIndex).setValue(rowId, value);
	}

	/**
	 * returns a string representation of this object; in fact an array of the values.
	 * @return a comma separated list of string representation of this row's values.
	 */
	public String toString() {
		// A table with no columns gives an empty string.
		if (dataTable.getColumnsCount() > 0 ) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0 ; i < dataTable.getColumnsCount() ; i++)
			{
				sb.append(String.valueOf(dataTable.getColumn(i).getValue(rowId)));
				sb.append(", ");
			}
			// Drops the trailing ", ". For example, values 1 and null give "1, null".
			return sb.substring(0, sb.length() - 2);
		}
		else
			return "";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Rows are compared by cell values only. Ids and owning tables are ignored, so rows of
		// different tables can be equal.
		if (!(obj instanceof DataRow)) {
			return false;
		}
		DataRow row = (DataRow) obj;
		if (dataTable.getColumnsCount() != row.getDataTable().getColumnsCount()) {
			return false;
		}
		for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
			Object thisValue = getValue(columnIndex);
			Object otherValue = row.getValue(columnIndex);
			// Null equals only null.
			if (thisValue != null && !thisValue.equals(otherValue)) {
				return false;
			} else {
				if (thisValue == null && otherValue != null) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Seeded with the column count, so equal rows (same count, same values) hash alike. For
		// one null cell: 31*1 = 31, then 31*31 + 0 = 961. Changing a value changes the hash.
		int result = 31 * dataTable.getColumnsCount();
		for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
			Object value = getValue(columnIndex);
			result = 31 * result + (value == null ? 0 : value.hashCode());
		}
		return result;
	}
	
}
