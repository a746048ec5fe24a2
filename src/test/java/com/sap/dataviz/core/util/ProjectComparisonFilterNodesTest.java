/*
 * Checks that ProjectComparisonFilterNodes, built from the explorer items of an open raw data
 * view, returns one comparison node per filter chip, in panel order. This includes chips that the
 * filter composite leaves out of its own node list. The view is opened on the sample provider,
 * three chips are added, and the projection is compared with the composite's list, which holds
 * only the chip that has a value. A null items argument must give a null result. The view is
 * hidden in finally so it does not stay open for the next test.
 */
package com.sap.dataviz.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/**
 * ProjectComparisonFilterNodes over the filter panel of an open raw data view: chips that do not
 * reach the query yet (no value) get their nodes at their own position.
 */
class ProjectComparisonFilterNodesTest {

	@Test
	void projectsEveryFilterChipInPanelOrder() throws Exception {
		DatabaseDataProvider provider = UiTestSupport.sampleProvider();
		DataExplorerInput input = UiTestSupport.input(provider);
		DataExplorerViewPart view = UiTestSupport.showView(input);
		try {
			RawDataComposite rawData = UiTestSupport.rawData(input);
			// a valid chip, a numeric chip without a value, an empty IN list chip
			rawData.addColumnFilter("CITY", ComparisonOperator.EQUAL, "Lyon");
			rawData.getFilterComposite().addFilterQueryObject(provider.getOutline().getQueryObjectByName("QUANTITY"));
			rawData.addColumnFilterForList("CUSTOMER", ComparisonOperator.IN_LIST, new ArrayList<Object>());
			// Only the CITY chip has a value, so the composite's own node list holds one entry,
			// while the projection below must still return all three chips.
			assertEquals(1, rawData.getFilterComposite().getComparisonFilterNodes().size());

			List<ComparisonFilterNode> nodes = new ProjectComparisonFilterNodes(input.getDataExplorerItems())
					.getComparisonFilterNodeOnProject();

			assertEquals(3, nodes.size());
			assertEquals("CITY", nodes.get(0).getQueryObjectName());
			assertEquals("Lyon", nodes.get(0).getValue());
			assertEquals("QUANTITY", nodes.get(1).getQueryObjectName());
			// The QUANTITY chip was added with no operator or value set, and its projected node
			// reports EQUAL.
			assertEquals(ComparisonOperator.EQUAL, nodes.get(1).getComparisonOperator());
			assertEquals("CUSTOMER", nodes.get(2).getQueryObjectName());
			assertEquals(ComparisonOperator.IN_LIST, nodes.get(2).getComparisonOperator());
			// The empty IN list is projected as an empty values array, not as null.
			assertArrayEquals(new Object[0], nodes.get(2).getValues());

			// Null explorer items give a null result rather than an empty list.
			assertNull(new ProjectComparisonFilterNodes(null).getComparisonFilterNodeOnProject());
		} finally {
			UiTestSupport.page().hideView(view);
		}
	}
}
