/*
 * Builds the table, column and row implementations of this package. A table copy keeps the name
 * and identifier, copies each column, then copies each row, in that order. A new column's kind
 * depends on its type: String gets a DomainedDataColumn with a fresh DataDomainImpl, and any other
 * type gets a ListDataColumn. Column copies take the source's kind, name and type but no cell
 * values. Rows are created through the DataRowImpl constructor, which takes the table's next id
 * and adds the row at index -1.
 */
package com.sap.dataviz.core.datatable.impl;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.DataTableFactory;

/**
 * Implementation of DataTableFactory used to create instances of DataTableImpl objects
 * Application should not use this implementation, rather use it through DataTableFactory interface.
 */
public class DataTableFactoryImpl implements DataTableFactory{
	
	/**
	 * Initializes a DataTableFactoryImpl
	 */
	public DataTableFactoryImpl() {
		
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataTable()
	 */
	public DataTable createDataTable() {
		return new DataTableImpl();
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataTable(String)
	 */
	public DataTable createDataTable(String name) {
		return new DataTableImpl(name);
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataTableCopy(DataTable)
	 */
	public DataTable createDataTableCopy(DataTable sourceDataTable) {
		// A null source fails this instanceof test too, so it is rejected with the same exception.
		if(!(sourceDataTable instanceof DataTableImpl)) {
			throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
		}
		DataTableImpl dataTableImpl = new DataTableImpl(sourceDataTable.getName());
		dataTableImpl.setIdentifier(sourceDataTable.getIdentifier());
		for(DataColumn column: sourceDataTable.getColumns())
			createDataColumnCopy(dataTableImpl, column);
		// Rows come after columns because createDataRowCopy loops over the target table's column
		// count.
		for(DataRow dataRow: sourceDataTable.getRows())
			createDataRowCopy(dataTableImpl, dataRow);
		return dataTableImpl;
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataColumn(DataTable, String, Class<?>)
	 */
	public DataColumn createDataColumn(DataTable dataTable, String name, Class<?> dataType) {
		// The type is checked before the table, so a null type with a foreign table reports the
		// type.
		if(dataType == null)
			throw new IllegalArgumentException();
		if(!(dataTable instanceof DataTableImpl)) {
			throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
		}
		// The check uses class identity, so an Integer.class column becomes a ListDataColumn.
		if(String.class == dataType)
			return new DomainedDataColumn((DataTableImpl)dataTable, name, String.class, new DataDomainImpl());
		else
			return new ListDataColumn((DataTableImpl)dataTable, name, dataType);
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataColumnCopy(DataTable, DataColumn, String)
	 */
	public DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn, String name) {
		if(!(dataTable instanceof DataTableImpl))
			throw new IllegalArgumentException("dataTable must be a DataTableImpl instance");
		if(name == null)
			throw new IllegalArgumentException("name cannot be null");
		if(sourceDataColumn == null)
			throw new IllegalArgumentException("sourceDataColumn cannot be null");
		if(sourceDataColumn instanceof DomainedDataColumn) {
			// The copy is given the source's own DataDomain instance. Values set through either
			// column are added to that one shared domain.
			DomainedDataColumn sourceDomainedDataColumn = (DomainedDataColumn)sourceDataColumn;
			return new DomainedDataColumn((DataTableImpl)dataTable, 
					name, sourceDomainedDataColumn.getDataType(), sourceDomainedDataColumn.getDomain());
		}
		else if(sourceDataColumn instanceof ListDataColumn) {
			ListDataColumn sourceListDataColumn = (ListDataColumn)sourceDataColumn;
			return new ListDataColumn((DataTableImpl)dataTable, 
					name, sourceListDataColumn.getDataType());
		}
		else if(sourceDataColumn instanceof MapDataColumn) {	
			MapDataColumn sourceMapDataColumn = (MapDataColumn)sourceDataColumn;
			return new MapDataColumn((DataTableImpl)dataTable, 
					name, sourceMapDataColumn.getDataType());
		}
		else {
			throw new IllegalArgumentException("Unknown dataColumn implementation: " + sourceDataColumn.getClass().getName());
		}
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataColumnCopy(DataTable, DataColumn)
	 */
	public DataColumn createDataColumnCopy(DataTable dataTable, DataColumn sourceDataColumn) {
		// The source must be non-null, because its name is read before the three-argument overload
		// checks it.
		return createDataColumnCopy(dataTable, sourceDataColumn, sourceDataColumn.getName());
	}

	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataRow(DataTable, Object[])
	 */
	public DataRow createDataRow(DataTable dataTable, Object[] values) {
		// The cast is unchecked, so any other DataTable implementation fails with
		// ClassCastException. A null values array fails on its length.
		DataRowImpl dataRow = new DataRowImpl((DataTableImpl)dataTable); 
		for(int i = 0 ; i < values.length ; i++)
		{
			dataRow.setValue(i, values[i]);
		}
		return dataRow;
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.DataTableFactory#createDataRowCopy(DataTable, DataRow)
	 */
	public DataRow createDataRowCopy(DataTable dataTable, DataRow sourceDataRow) {
		DataRowImpl dataRow = new DataRowImpl((DataTableImpl)dataTable);
		// Values are read from the source by position, up to the target's column count, so both
		// tables are expected to share the same column order.
		for(int i = 0 ; i < dataTable.getColumnsCount() ; i++)
		{
			dataRow.setValue(i, sourceDataRow.getValue(i));
		}
		return dataRow;
	}
}
