/*
 * Loads localized strings from the messages properties bundle into the public static String fields
 * through NLS when the class initializes; it is never instantiated.
 */
package com.sap.dataviz.ui.rawdata.internal.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.sap.dataviz.ui.rawdata.internal.messages.messages"; //$NON-NLS-1$

	public static String DataVizUiRawData_ValueDetailDialog_PerformaceWordWrap_xmit;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// do not instantiate
	}
	
}
