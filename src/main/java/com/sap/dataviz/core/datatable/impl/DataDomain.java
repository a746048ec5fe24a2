package com.sap.dataviz.core.datatable.impl;

import java.util.List;

/**
 * The set of unique values shared by one or more DomainedDataColumns. The columns store the
 * index of each value in the domain.
 */
public interface DataDomain {

	/**
	 * Ensure domain is able to contain a given number of unique values
	 * @param size number of unique values
	 */
	void reserve(int size);

	/**
	 * Add a column to the domain
	 * @param col column to be added
	 */
	void addColumn(DomainedDataColumn col);

	/**
	 * Remove a column from the domain
	 * @param col column to be removed
	 */
	void removeColumn(DomainedDataColumn col);

	/**
	 * Add a unique value to the domain
	 * @param value the value to be added
	 * @return the index of the value in the domain, or -1 for null
	 */
	int addValue(Object value);

	/**
	 * @return the values in this domain
	 */
	List<Object> getValues();

	/**
	 * @param index the index to retrieve, negative for null
	 * @return the value for the given index
	 */
	Object getValue(int index);

	/**
	 * @return the number of unique values
	 */
	int size();

	/**
	 * Sorts the values and makes the columns of the domain follow the new indexes.
	 */
	void checkAndReorder();

	/**
	 * Clear the values of this domain
	 */
	void clear();

	/**
	 * @return true if null was ever added to this domain
	 */
	boolean containsNullValue();
}
