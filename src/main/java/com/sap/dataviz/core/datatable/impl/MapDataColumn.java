package com.sap.dataviz.core.datatable.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A data column storing its values in a map.
 * 
 */
public class MapDataColumn extends AbstractDataColumn {
	// the DataType of this MapDataColumn.
	private Class<?> dataType = null;
	// the values contained in this column, by row id
	private Map<Integer, Object> values = new HashMap<Integer, Object> ();

	/**
	 * initializes a MapDataColumn instance.
	 * @param dataTable the DataTable of the column
	 * @param name name of the column
	 * @param dataType the dataType of the values in the column
	 */
	public MapDataColumn(DataTableImpl dataTable, String name, Class<?> dataType) {
		super(dataTable, name);
		if(dataType == null)
			throw new IllegalArgumentException();
		this.dataType = dataType;
	}

	public Class<?> getDataType(){
		return dataType;
	}
	
	public Object getValue(int rowId){
		// Values are keyed by row id, so ids may be sparse or negative. Missing ids read as null.
		return values.get(rowId);
	}

	public void setValue(int rowId, Object value) {
		values.put(rowId, value);
	}

	public void removeRow(int rowId) {
		// Removes only this id. Unlike ListDataColumn, other rows do not shift.
		values.remove(Integer.valueOf(rowId));
	}

	public void removeAllRows() {
		values.clear();
	}

	@Override
	public void dispose() {
		super.dispose();
		values.clear();
	}
	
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
		if (object instanceof MapDataColumn) {
			MapDataColumn column = ((MapDataColumn) object);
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
