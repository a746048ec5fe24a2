package com.sap.dataviz.core.hierarchies;

/**
 * A level of a level based hierarchy.
 * 
 * @see com.sap.dataviz.core.hierarchies.HierarchyFactory#createLevel(com.sap.dataviz.core.dataprovider.QueryObject, com.sap.dataviz.core.dataprovider.QueryObject)
 */
public interface Level {
}
