package com.sap.dataviz.core.dataprovider;

import java.util.List;

/**
 * The metadata of a data provider: the query objects that queries can use.
 */
public interface Outline {

	/**
	 * @return the query objects of the outline
	 */
	List<QueryObject> getQueryObjects();

	/**
	 * @param name the name of a query object
	 * @return the query object with this name, or null if there is none
	 */
	QueryObject getQueryObjectByName(String name);
}
