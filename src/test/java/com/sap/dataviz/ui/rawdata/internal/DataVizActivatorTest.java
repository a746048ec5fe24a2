/*
 * Starts the plug-in's bundle in the running platform and checks that it reaches ACTIVE and that
 * its activator then has a default instance.
 */
package com.sap.dataviz.ui.rawdata.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class DataVizActivatorTest {

	@Test
	void pluginLoadsInItsHost() throws Exception {
		Bundle bundle = Platform.getBundle("com.sap.dataviz.ui.rawdata"); //$NON-NLS-1$
		bundle.start();
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(DataVizActivator.getDefault());
	}
}
