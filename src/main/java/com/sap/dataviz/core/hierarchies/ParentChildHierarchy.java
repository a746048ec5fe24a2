package com.sap.dataviz.core.hierarchies;

/**
 * A hierarchy whose nodes name their parent node by its key.
 * 
 * @see com.sap.dataviz.core.hierarchies.HierarchyFactory#createParentChildHierarchy(String, com.sap.dataviz.core.dataprovider.QueryObject, com.sap.dataviz.core.dataprovider.QueryObject, com.sap.dataviz.core.dataprovider.QueryObject)
 */
public interface ParentChildHierarchy extends Hierarchy {
}
