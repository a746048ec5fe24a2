package com.sap.dataviz.core.hierarchies;

/**
 * Provides the nodes of a hierarchy.
 * 
 * @see com.sap.dataviz.core.hierarchies.HierarchyFactory#createHierarchyNodeProvider(Hierarchy, com.sap.dataviz.core.dataprovider.QueryExecutor, com.sap.dataviz.core.query.FilterNode)
 */
public interface HierarchyNodeProvider {
}
