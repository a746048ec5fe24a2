package com.sap.dataviz.core.hierarchies.impl;

import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.hierarchies.HierarchyNodeProvider;
import com.sap.dataviz.core.hierarchies.ParentChildHierarchy;
import com.sap.dataviz.core.query.FilterNode;

/**
 * HierarchyNodeProvider of a ParentChildHierarchy.
 * Application should not use this implementation, rather use it through HierarchyFactory.
 */
public class ParentChildHierarchyNodeProvider implements HierarchyNodeProvider {

	// the hierarchy whose nodes are provided
	private final ParentChildHierarchy hierarchy;
	// the query executor used to read the nodes
	private final QueryExecutor queryExecutor;
	// the filter applied to all nodes, may be null
	private final FilterNode rootFilterNode;

	/**
	 * Initializes a ParentChildHierarchyNodeProvider.
	 * @param hierarchy the hierarchy whose nodes are provided
	 * @param queryExecutor the query executor used to read the nodes
	 * @param rootFilterNode the filter applied to all nodes, may be null
	 */
	public ParentChildHierarchyNodeProvider(ParentChildHierarchy hierarchy, QueryExecutor queryExecutor, FilterNode rootFilterNode) {
		this.hierarchy = hierarchy;
		this.queryExecutor = queryExecutor;
		this.rootFilterNode = rootFilterNode;
	}
}
