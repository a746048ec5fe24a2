package com.sap.dataviz.core.datatable.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A data column where the values are referenced through a DataDomain object
 * 
 */
public class DomainedDataColumn extends AbstractDataColumn {

	// The index in the domain of the value of each row
	private final List <Integer> valuesIndex = new ArrayList <Integer> ();
	// the DataType of this column.
	private Class<?> dataType = null;
	// the domain associated to this column
	private DataDomain domain;
	
	/**
	 * initializes a DomainedDataColumn instance.
	 * @param dataTable the DataTable of the column
	 * @param name name of the column
	 * @param dataType class of the values in the column
	 * @param domain the DataDomain giving the corresponding value for each index in this column
	 */
	public DomainedDataColumn(DataTableImpl dataTable, String name, Class<?> dataType, DataDomain domain) {
		// The superclass constructor runs before the null checks.
		super(dataTable, name);
		if(dataType == null)
			throw new IllegalArgumentException();
		if(domain == null)
			throw new IllegalArgumentException();
		this.dataType = dataType;
		this.domain = domain;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#getDataType()
	 */
	public Class<?> getDataType() {
		return dataType;
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#getValue(int)
	 */
	public Object getValue(int rowId) {
		// Rows beyond the stored range read as null.
		if (rowId < valuesIndex.size()) {
			return domain.getValue(valuesIndex.get(rowId).intValue());
		}
		return null;
	}
	
	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#setValue(int, java.lang.Object)
	 */
	public void setValue(int rowId, Object value) {
		int size = valuesIndex.size();
		// An id equal to the size, or a negative one, appends. Ids greater than the size are
		// ignored, and the value is not added to the domain.
		if (rowId == size || rowId < 0) {
			valuesIndex.add(domain.addValue(value));
		}
		else if (rowId < size) {
			valuesIndex.set(rowId, domain.addValue(value));
		}
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#removeRow(int)
	 */
	public void removeRow(int rowId) {
		// Rows cannot be removed one by one; only removeAllRows is supported.
		throw new UnsupportedOperationException();		
	}

	/**
	 * @see com.sap.dataviz.core.datatable.impl.AbstractDataColumn#removeAllRows()
	 */
	public void removeAllRows() {
		// Clears only this column's indexes. The shared domain keeps its values.
		valuesIndex.clear();		
	}

	/**
	 * Returns the domain associated to this column
	 * @return the column DataDomain
	 */
	public DataDomain getDomain() {
		return domain;
	}

	/**
	 * Returns the index value in the domain for a given row
	 * @param rowId row position
	 * @return index of the value that appear in the domain, or -1 for a null value.
	 */
	public int getDirectValue(int rowId) {
		// Has no range check, unlike getValue. An unknown row throws IndexOutOfBoundsException.
		return valuesIndex.get(rowId).intValue();
	}

	/**
	 * Sets the index value in the domain for a given row
	 * @param rowId row position
	 * @param domainValueIndex index of the value that appear in the domain, or -1 for a null value.
	 */
	public void setDirectValue(int rowId, int domainValueIndex) {
		// Same positioning rules as setValue, but the domain index is stored without checking it
		// against the domain.
		int size = valuesIndex.size();
		if (rowId == size || rowId < 0) {
			valuesIndex.add(domainValueIndex);
		}
		else if (rowId < size) {
			valuesIndex.set(rowId, domainValueIndex);
		}
	}

	/**
	 * Internal function to reindex the host domain
	 * @param trans transition table where each index value will find its corresponding value in the new domains order 
	 */
	public void reorder (int[] trans) {

		// Rewrites each stored index through trans, where trans[old] = new. With trans = {1, 0},
		// index 0 becomes 1.
		int i, n=valuesIndex.size();
		
  		for (i=0;i<n; i++) {
  			int index = valuesIndex.get (i);
  			// -1 marks null and has no entry in trans, so it is left as is.
  			if (index>=0)
  				valuesIndex.set (i, trans[index]);
  		}
  		
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object instanceof DomainedDataColumn) {
			DomainedDataColumn column = ((DomainedDataColumn) object);
			// Equal only when both columns share the same domain object and have the same name.
			if(this.domain == column.domain && this.getName().equals(column.getName())) {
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
		// Uses the same fields as equals.
		return Objects.hash(domain, this.getName());
	}

}
