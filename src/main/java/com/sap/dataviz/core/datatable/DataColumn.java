package com.sap.dataviz.core.datatable;

/**
 * A column of a DataTable.
 */
public interface DataColumn {

	/**
	 * @return the name of the column
	 */
	String getName();

	/**
	 * @return the class of the values in the column, e.g. String.class or int.class
	 */
	Class<?> getDataType();
}
