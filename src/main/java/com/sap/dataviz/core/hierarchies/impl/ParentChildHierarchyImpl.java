package com.sap.dataviz.core.hierarchies.impl;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.hierarchies.ParentChildHierarchy;

/**
 * Implementation of ParentChildHierarchy.
 * Application should not use this implementation, rather use it through HierarchyFactory.
 */
public class ParentChildHierarchyImpl implements ParentChildHierarchy {

	// the name of the hierarchy
	private final String name;
	// the key attribute of the nodes
	private final QueryObject keyAttribute;
	// the attribute holding the key of the parent node
	private final QueryObject parentKeyAttribute;
	// the caption attribute of the nodes
	private final QueryObject captionAttribute;

	/**
	 * Initializes a ParentChildHierarchyImpl.
	 * @param name the name of the hierarchy
	 * @param keyAttribute the key attribute of the nodes
	 * @param parentKeyAttribute the attribute holding the key of the parent node
	 * @param captionAttribute the caption attribute of the nodes
	 */
	public ParentChildHierarchyImpl(String name, QueryObject keyAttribute, QueryObject parentKeyAttribute,
			QueryObject captionAttribute) {
		this.name = name;
		this.keyAttribute = keyAttribute;
		this.parentKeyAttribute = parentKeyAttribute;
		this.captionAttribute = captionAttribute;
	}
}
