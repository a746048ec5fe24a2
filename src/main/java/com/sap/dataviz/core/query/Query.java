package com.sap.dataviz.core.query;

import java.util.List;

/**
 * A query: its result objects, filter and sort order.
 * 
 * @see com.sap.dataviz.core.query.QueryFactory#createQuery()
 */
public interface Query {

	/**
	 * @return the result objects, in column order; they are added to this list
	 */
	List<ResultObject> getResultObjects();

	/**
	 * @return the sort objects, most significant first; they are added to this list
	 */
	List<SortObject> getSortObjects();

	/**
	 * @return the root of the filter, or null for no filter
	 */
	FilterNode getFilterNode();

	/**
	 * @param filterNode the root of the filter, or null for no filter
	 */
	void setFilterNode(FilterNode filterNode);

	/**
	 * @return whether the result holds each row only once
	 */
	boolean isSelectDistinct();

	/**
	 * @param selectDistinct whether the result holds each row only once
	 */
	void setSelectDistinct(boolean selectDistinct);
}
