package com.sap.dataviz.core.hierarchies.impl;

import com.sap.dataviz.core.hierarchies.LevelBasedHierarchy;

/**
 * Implementation of LevelBasedHierarchy.
 * Application should not use this implementation, rather use it through HierarchyFactory.
 */
public class LevelBasedHierarchyImpl implements LevelBasedHierarchy {

	// the name of the hierarchy
	private final String name;

	/**
	 * Initializes a LevelBasedHierarchyImpl.
	 * @param name the name of the hierarchy
	 */
	public LevelBasedHierarchyImpl(String name) {
		this.name = name;
	}
}
