package com.sap.dataviz.core.datatable.impl;

import com.sap.dataviz.core.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A DataTable whose columns store the values by row id.
 * Row ids are handed out as 0, 1, 2, ... and never change; the order of the rows is a separate
 * list, so moving a row keeps its values in place.
 * Application should not use this implementation, rather use it through DataTable interface.
 */
public class DataTableImpl implements DataTable {

	// the name of the table
	private String name = null;
	// the identifier of the table
	private String identifier = null;
	// the columns, in index order
	private final List<AbstractDataColumn> columns = new ArrayList<AbstractDataColumn>();
	// the rows, in table order
	private final List<DataRowImpl> rows = new ArrayList<DataRowImpl>();
	// the id of the next new row
	private int nextId = 0;

	/**
	 * Initializes a DataTableImpl without name.
	 */
	public DataTableImpl() {
	}

	/**
	 * Initializes a DataTableImpl.
	 * @param name the name of the table
	 */
	public DataTableImpl(String name) {
		this.name = name;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getIdentifier()
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier the identifier of the table
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getColumnsCount()
	 */
	public int getColumnsCount() {
		return columns.size();
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getColumn(int)
	 */
	public AbstractDataColumn getColumn(int index) {
		return columns.get(index);
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getColumns()
	 */
	public List<AbstractDataColumn> getColumns() {
		return columns;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getRowCount()
	 */
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getRow(int)
	 */
	public DataRowImpl getRow(int index) {
		return rows.get(index);
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTable#getRows()
	 */
	public List<DataRowImpl> getRows() {
		return rows;
	}

	/**
	 * Hands out the id of a new row.
	 * @return the next row id
	 */
	int getNextId() {
		return nextId++;
	}

	/**
	 * Called by the AbstractDataColumn constructor.
	 * @param column the column to append
	 */
	void addColumn(AbstractDataColumn column) {
		columns.add(column);
	}

	/**
	 * Called by the DataRowImpl constructor.
	 * @param index position of the row, or -1 to append it
	 * @param row the row to add
	 */
	void addRow(int index, DataRowImpl row) {
		if (index < 0)
			rows.add(row);
		else
			rows.add(index, row);
	}

	/**
	 * Removes all rows and their values; the next row gets id 0 again.
	 */
	public void removeAllRows() {
		rows.clear();
		for (AbstractDataColumn column : columns)
			column.removeAllRows();
		nextId = 0;
	}
}
