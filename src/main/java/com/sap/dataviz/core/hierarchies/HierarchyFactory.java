package com.sap.dataviz.core.hierarchies;

import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.hierarchies.impl.LevelBasedHierarchyImpl;
import com.sap.dataviz.core.hierarchies.impl.LevelBasedHierarchyNodeProvider;
import com.sap.dataviz.core.hierarchies.impl.LevelImpl;
import com.sap.dataviz.core.hierarchies.impl.ParentChildHierarchyImpl;
import com.sap.dataviz.core.hierarchies.impl.ParentChildHierarchyNodeProvider;
import com.sap.dataviz.core.query.FilterNode;

/**
 * This class provides methods to instantiate hierarchical objects.
 * 
 * @see com.sap.dataviz.core.hierarchies.Hierarchy
 */
public class HierarchyFactory  {

	/**
	 * Creates a new level based hierarchy.
	 * 
	 * @param name
	 *            The name of the level based hierarchy.
	 * @return The new level based hierarchy.
	 */
	public static LevelBasedHierarchy createLevelBasedHierarchy(final String name) {
		return new LevelBasedHierarchyImpl(name);
	}

	/**
	 * Creates a new level.
	 * 
	 * @param keyAttribute
	 *            The key attribute of the new level.
	 * @param captionAttribute
	 *            The caption attribute of the new level.
	 * @return The new level.
	 */
	public static Level createLevel(final QueryObject keyAttribute, final QueryObject captionAttribute) {
		return new LevelImpl(keyAttribute, captionAttribute);
	}

	/**
	 * Creates a new parent-child hierarchy.
	 * 
	 * @param name
	 *            The name of the parent-child hierarchy.
	 * @param keyAttribute
	 *            The key attribute of the parent-child hierarchy.
	 * @param parentKeyAttribute
	 *            The parent key attribute of the parent-child hierarchy.
	 * @param captionAttribute
	 *            The caption attribute of the parent-child hierarchy.
	 * @return The new parent-child hierarchy.
	 */
	public static ParentChildHierarchy createParentChildHierarchy(final String name, final QueryObject keyAttribute,
	                final QueryObject parentKeyAttribute, final QueryObject captionAttribute) {
		return new ParentChildHierarchyImpl(name, keyAttribute, parentKeyAttribute, captionAttribute);
	}

	/**
	 * Creates a new hierarchy node provider for the specified hierarchy.
	 * 
	 * @param hierarchy
	 *            The hierarchy for which a node provider shall be created.
	 * @param queryExecutor
	 *            The query executor that should be used by the node provider.
	 * @param rootFilterNode
	 *            The filter node that is passed to the node provider.
	 * @return The new hierarchy node provider.
	 */
	public static HierarchyNodeProvider createHierarchyNodeProvider(final Hierarchy hierarchy,
	                final QueryExecutor queryExecutor, final FilterNode rootFilterNode) {
		// Both checks run before the type dispatch, so a null hierarchy or executor gives
		// IllegalArgumentException, never UnsupportedOperationException. rootFilterNode is not
		// checked and is passed through as given, possibly null.
		if (hierarchy == null) {
			throw new IllegalArgumentException();
		}
		if (queryExecutor == null) {
			throw new IllegalArgumentException();
		}

		// A hierarchy implementing both interfaces gets a level-based provider, because this check
		// comes first.
		if (hierarchy instanceof LevelBasedHierarchy) {
			final LevelBasedHierarchy levelBasedHierarchy = (LevelBasedHierarchy) hierarchy;
			return new LevelBasedHierarchyNodeProvider(levelBasedHierarchy, queryExecutor, rootFilterNode);
		}
		else if (hierarchy instanceof ParentChildHierarchy) {
			final ParentChildHierarchy parentChildHierarchy = (ParentChildHierarchy) hierarchy;
			return new ParentChildHierarchyNodeProvider(parentChildHierarchy, queryExecutor, rootFilterNode);
		}
		else {
			// Only the two shown hierarchy kinds have providers; any other Hierarchy
			// implementation fails here.
			throw new UnsupportedOperationException("Unsupported hierarchy type");
		}
	}

}
