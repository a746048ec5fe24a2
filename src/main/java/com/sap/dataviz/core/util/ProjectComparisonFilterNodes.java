package com.sap.dataviz.core.util;

import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.filter.FilterResultObject;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataDataExplorerItem;

import java.util.Iterator;
import java.util.List;

/**
 * This class calculates the ComparisonFilterNodes based on the filter result objects of a data explorer item.
 */

public class ProjectComparisonFilterNodes {

	private List<DataExplorerItem> dataExplorerItem = null;

	/**
	 * Constructor
	 * 
	 * @param dataExplorerItem
	 *            the data explorer items; the first one is used.
	 */
	public ProjectComparisonFilterNodes(final List<DataExplorerItem> dataExplorerItem) {
		this.dataExplorerItem = dataExplorerItem;
	}

	/**
	 * Adds comparison filter nodes for filter result objects that have none yet, with an empty value list for IN and NOTIS cases.
	 * 
	 * @return the comparison filter nodes, or null if no data explorer items are set.
	 */
	public List<ComparisonFilterNode> getComparisonFilterNodeOnProject() {

		if (this.dataExplorerItem != null) {
			// Only the first item is read. The list must not be empty, and that item must be a
			// RawDataDataExplorerItem, or the cast fails.
			RawDataComposite resultsComposite = ((RawDataDataExplorerItem) dataExplorerItem.get(0)).getResultsComposite();
			List<ComparisonFilterNode> comparisonFilterNodes = resultsComposite.getFilterComposite().getComparisonFilterNodes();

			List<FilterResultObject> FilterResultObjects = resultsComposite.getFilterComposite().getFilterResultObjects();

			// Equal counts are taken to mean every filter result object already has a node, so the
			// list is returned unchanged. Nodes are added to the list returned by
			// getComparisonFilterNodes, and that same list is returned.
			if (FilterResultObjects.size() != comparisonFilterNodes.size()) {
				for (Iterator<FilterResultObject> iter = FilterResultObjects.iterator(); iter.hasNext();) {
					boolean filterApplied = false;
					FilterResultObject filterResultObject = iter.next();
					for (Iterator<ComparisonFilterNode> iter1 = comparisonFilterNodes.iterator(); iter1.hasNext();) {
						ComparisonFilterNode comparisonFilterNode = iter1.next();

						// Filter result objects and nodes are matched only by query object name.
						if (comparisonFilterNode.getQueryObjectName().equals(filterResultObject.getCurrentFilterNode().getQueryObjectName())) {
							filterApplied = true;
							break;
						}
					}

					if (comparisonFilterNodes.size() == 0 || !filterApplied) {
						int index;
						// The position follows the filter result object's order. With objects A,
						// B, C and nodes for A and C, B has index 1 and is inserted between them.
						// An empty list takes index 0, and once that insert has happened, later
						// objects use indexOf.
						if (comparisonFilterNodes.size() != 0) {
							index = FilterResultObjects.indexOf(filterResultObject);
						}
						else {
							index = 0;
						}

						// IN_LIST and NOT_IS_NULL nodes are created with an empty value array
						// rather than the object's value.
						if (filterResultObject.getComparisonOperator().equals(ComparisonOperator.IN_LIST)
								|| filterResultObject.getComparisonOperator().equals(ComparisonOperator.NOT_IS_NULL)) {

							Object[] values = new Object[0];
							ComparisonFilterNode filterNode = QueryFactory.INSTANCE.createComparisonNode(filterResultObject.getCurrentFilterNode()
									.getQueryObjectName(), filterResultObject.getComparisonOperator(), values);
							comparisonFilterNodes.add(index, filterNode);

						}
						else {
							ComparisonFilterNode filterNode = QueryFactory.INSTANCE.createComparisonNode(filterResultObject.getCurrentFilterNode()
									.getQueryObjectName(), filterResultObject.getComparisonOperator(), filterResultObject.getValue());
							comparisonFilterNodes.add(index, filterNode);
						}
					}

				}
				return comparisonFilterNodes;
			}
			else
				return comparisonFilterNodes;
		}
		else
			return null;
	}
}
