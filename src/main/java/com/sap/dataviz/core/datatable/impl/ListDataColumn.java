package com.sap.dataviz.core.datatable.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A data column storing its values in a list.
 * 
 */
public class ListDataColumn extends AbstractDataColumn {
	// the DataType of this column.
	private Class<?> dataType = null;
	// the list of values contained in this column
	private List <Object> values = new ArrayList <Object> ();

	/**
	 * initializes a ListDataColumn instance.
	 * @param dataTable the DataTable of the column
	 * @param name name of the column
	 * @param dataType the dataType of the values in the column
	 */
	public ListDataColumn(DataTableImpl dataTable, String name, Class<?> dataType) {
		super(dataTable, name);
		if(dataType == null)
			throw new IllegalArgumentException();
		this.dataType = dataType;
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#getDataType()
	 */
	public Class<?> getDataType(){
		return dataType;
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#getValue(int)
	 */
	public Object getValue(int rowId){
		// Rows beyond the list read as null. A negative id throws from List.get.
		if (rowId < values.size()) {
			return values.get(rowId);
		}
		return null;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#setValue(int, java.lang.Object)
	 */
	public void setValue(int rowId, Object value) {
		int size = values.size();
		// An id equal to the size, or a negative one, appends.
		if (rowId == size || rowId < 0) {
			values.add(value);
		}
		else if (rowId >= size) {
			// Init values with nulls
			while (values.size() < rowId) {
				values.add(null);
			}
			// Add value
			values.add(value);
		}
		else {
			values.set(rowId, value);
		}
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#removeRow(int)
	 */
	public void removeRow(int rowId) {
		// Later values shift down one position, so each later row id now reads the next value.
		values.remove(rowId);
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#removeAllRows()
	 */
	public void removeAllRows() {
		values.clear();
	}

	@Override
	public void dispose() {
		super.dispose();
		values.clear();
	}
	
	/**
	 * Internal function to change the ListDataColumn datatype.
	 * @param dataType	the new data type
	 */
	public void setDataType(Class<?> dataType)
	{
		// Stored values are not converted to the new type.
		this.dataType=dataType; 
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object instanceof ListDataColumn) {
			ListDataColumn column = ((ListDataColumn) object);
			// Equality uses type and name only, not the stored values.
			if(this.getDataType().equals(column.getDataType()) && this.getName().equals(column.getName())) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.getDataType(), this.getName());
	}
}
