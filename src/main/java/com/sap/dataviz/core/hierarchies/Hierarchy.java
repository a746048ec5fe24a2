package com.sap.dataviz.core.hierarchies;

/**
 * A hierarchy over the query objects of a data provider.
 * 
 * @see com.sap.dataviz.core.hierarchies.HierarchyFactory
 */
public interface Hierarchy {
}
