package com.sap.dataviz.core.dataprovider.impl;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.hierarchies.Hierarchy;

import java.util.List;

/**
 * An outline holding the lists it was created with.
 */
public class OutlineImpl implements Outline {

	// the query objects of the outline
	private final List<QueryObject> queryObjects;
	// the hierarchies of the outline, may be null
	private final List<Hierarchy> hierarchies;

	/**
	 * Initializes an OutlineImpl.
	 * @param queryObjects the query objects of the outline
	 * @param hierarchies the hierarchies of the outline, may be null
	 */
	public OutlineImpl(List<QueryObject> queryObjects, List<Hierarchy> hierarchies) {
		this.queryObjects = queryObjects;
		this.hierarchies = hierarchies;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.Outline#getQueryObjects()
	 */
	public List<QueryObject> getQueryObjects() {
		return queryObjects;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.Outline#getQueryObjectByName(String)
	 */
	public QueryObject getQueryObjectByName(String name) {
		for (QueryObject queryObject : queryObjects) {
			if (queryObject.getName().equals(name))
				return queryObject;
		}
		return null;
	}
}
