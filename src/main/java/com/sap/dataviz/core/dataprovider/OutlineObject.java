package com.sap.dataviz.core.dataprovider;

/**
 * A node of an outline, as shown and dragged in the UI.
 */
public interface OutlineObject {

	/**
	 * @return the query object of this node, or null if the node has none
	 */
	QueryObject getQueryObject();
}
