package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.SortDirection;
import com.sap.dataviz.core.query.SortObject;

/**
 * Implementation of SortObject.
 * Application should not use this implementation, rather use it through QueryFactory.INSTANCE.
 */
public class SortObjectImpl implements SortObject {

	// the name of the query object to sort by
	private final String objectName;
	// the direction of the sort
	private final SortDirection sortDirection;

	/**
	 * Initializes a SortObjectImpl.
	 * @param objectName the name of the query object to sort by
	 * @param sortDirection the direction of the sort
	 */
	public SortObjectImpl(String objectName, SortDirection sortDirection) {
		this.objectName = objectName;
		this.sortDirection = sortDirection;
	}

	/**
	 * @see com.sap.dataviz.core.query.SortObject#getObjectName()
	 */
	public String getObjectName() {
		return objectName;
	}

	/**
	 * @see com.sap.dataviz.core.query.SortObject#getSortDirection()
	 */
	public SortDirection getSortDirection() {
		return sortDirection;
	}
}
