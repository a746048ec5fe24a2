package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.ResultObject;

/**
 * Base of the result objects: the query object name and the alias of the result column.
 */
public class ResultObjectImpl implements ResultObject {

	// the name of the query object
	private final String queryObjectName;
	// the name of the result column
	private String aliasName;

	/**
	 * Initializes a ResultObjectImpl whose alias is the query object name.
	 * @param queryObjectName the name of the query object
	 */
	public ResultObjectImpl(final String queryObjectName) {
		this(queryObjectName, queryObjectName);
	}

	/**
	 * Initializes a ResultObjectImpl.
	 * @param queryObjectName the name of the query object
	 * @param aliasName the name of the result column
	 */
	public ResultObjectImpl(final String queryObjectName, final String aliasName) {
		this.queryObjectName = queryObjectName;
		this.aliasName = aliasName;
	}

	/**
	 * @see com.sap.dataviz.core.query.ResultObject#getQueryObjectName()
	 */
	public String getQueryObjectName() {
		return queryObjectName;
	}

	/**
	 * @see com.sap.dataviz.core.query.ResultObject#getAliasName()
	 */
	public String getAliasName() {
		return aliasName;
	}

	/**
	 * @param aliasName the name of the result column
	 */
	public void setAliasName(final String aliasName) {
		this.aliasName = aliasName;
	}
}
