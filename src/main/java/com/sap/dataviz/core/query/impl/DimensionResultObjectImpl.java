package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.DimensionResultObject;

/**
 * Result object for a dimension.
 */
public class DimensionResultObjectImpl extends ResultObjectImpl implements DimensionResultObject {

	/**
	 * Initializes a DimensionResultObjectImpl whose alias is the query object name.
	 * @param queryObjectName the name of the query object
	 */
	public DimensionResultObjectImpl(final String queryObjectName) {
		super(queryObjectName);
	}
}
