package com.sap.dataviz.core.hierarchies;

/**
 * A hierarchy whose nodes are organised in levels.
 * 
 * @see com.sap.dataviz.core.hierarchies.HierarchyFactory#createLevelBasedHierarchy(String)
 */
public interface LevelBasedHierarchy extends Hierarchy {
}
