package com.sap.dataviz.core.query.impl;

import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.core.query.ResultObject;
import com.sap.dataviz.core.query.SortObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Query.
 * Application should not use this implementation, rather use it through QueryFactory.INSTANCE.
 */
public class QueryImpl implements Query {

	// the result objects, in column order
	private final List<ResultObject> resultObjects = new ArrayList<ResultObject>();
	// the sort objects, most significant first
	private final List<SortObject> sortObjects = new ArrayList<SortObject>();
	// the root of the filter, may be null
	private FilterNode filterNode = null;
	// whether the result holds each row only once
	private boolean selectDistinct = false;

	/**
	 * @see com.sap.dataviz.core.query.Query#getResultObjects()
	 */
	public List<ResultObject> getResultObjects() {
		return resultObjects;
	}

	/**
	 * @see com.sap.dataviz.core.query.Query#getSortObjects()
	 */
	public List<SortObject> getSortObjects() {
		return sortObjects;
	}

	/**
	 * @see com.sap.dataviz.core.query.Query#getFilterNode()
	 */
	public FilterNode getFilterNode() {
		return filterNode;
	}

	/**
	 * @see com.sap.dataviz.core.query.Query#isSelectDistinct()
	 */
	public boolean isSelectDistinct() {
		return selectDistinct;
	}

	/**
	 * @see com.sap.dataviz.core.query.Query#setFilterNode(FilterNode)
	 */
	public void setFilterNode(FilterNode filterNode) {
		this.filterNode = filterNode;
	}

	/**
	 * @see com.sap.dataviz.core.query.Query#setSelectDistinct(boolean)
	 */
	public void setSelectDistinct(boolean selectDistinct) {
		this.selectDistinct = selectDistinct;
	}
}
