/*
 * Calls HierarchyFactory the way a caller does, with a query executor from the sample data
 * provider. A level-based hierarchy must get a LevelBasedHierarchyNodeProvider and a parent-child
 * hierarchy a ParentChildHierarchyNodeProvider. A null hierarchy or a null executor must raise
 * IllegalArgumentException. A Hierarchy of neither kind must raise UnsupportedOperationException.
 */
package com.sap.dataviz.core.hierarchies;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.hierarchies.impl.LevelBasedHierarchyNodeProvider;
import com.sap.dataviz.core.hierarchies.impl.ParentChildHierarchyNodeProvider;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

/**
 * HierarchyFactory as a caller uses it: both hierarchy kinds get their own node provider.
 */
class HierarchyFactoryTest {

	@Test
	void eachHierarchyKindGetsItsNodeProvider() throws Exception {
		QueryExecutor executor = UiTestSupport.sampleProvider().createQueryExecutor();
		LevelBasedHierarchy levels = HierarchyFactory.createLevelBasedHierarchy("Region");
		ParentChildHierarchy parentChild = HierarchyFactory.createParentChildHierarchy("Org", null, null, null);

		// The third argument is null in every call in these tests.
		assertTrue(HierarchyFactory.createHierarchyNodeProvider(levels, executor, null) instanceof LevelBasedHierarchyNodeProvider);
		assertTrue(HierarchyFactory.createHierarchyNodeProvider(parentChild, executor, null) instanceof ParentChildHierarchyNodeProvider);
	}

	@Test
	void rejectsMissingHierarchyOrExecutorAndUnknownKinds() throws Exception {
		QueryExecutor executor = UiTestSupport.sampleProvider().createQueryExecutor();
		assertThrows(IllegalArgumentException.class, () -> HierarchyFactory.createHierarchyNodeProvider(null, executor, null));
		assertThrows(IllegalArgumentException.class,
				() -> HierarchyFactory.createHierarchyNodeProvider(HierarchyFactory.createLevelBasedHierarchy("Region"), null, null));
		assertThrows(UnsupportedOperationException.class,
				() -> HierarchyFactory.createHierarchyNodeProvider(new Hierarchy() { }, executor, null));
	}
}
