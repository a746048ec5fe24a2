package com.sap.dataviz.core.hierarchies.impl;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.hierarchies.Level;

/**
 * Implementation of Level.
 * Application should not use this implementation, rather use it through HierarchyFactory.
 */
public class LevelImpl implements Level {

	// the key attribute of the level
	private final QueryObject keyAttribute;
	// the caption attribute of the level
	private final QueryObject captionAttribute;

	/**
	 * Initializes a LevelImpl.
	 * @param keyAttribute the key attribute of the level
	 * @param captionAttribute the caption attribute of the level
	 */
	public LevelImpl(QueryObject keyAttribute, QueryObject captionAttribute) {
		this.keyAttribute = keyAttribute;
		this.captionAttribute = captionAttribute;
	}
}
