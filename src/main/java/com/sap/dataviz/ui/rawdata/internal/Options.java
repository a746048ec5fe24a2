package com.sap.dataviz.ui.rawdata.internal;

/**
 * This class handles a set of options/preferences for this plug-in. 
 *  
 */
public class Options {
	/** If set, the plug-in will display infos about Java Data-Types (Types wrapper and primitives). If false, only the value will be displayed.*/
	public static boolean showJavaTypesInRawData = false;

	static {
		// Runs once on class load, using the same id string as DataVizActivator.PLUGIN_ID.
		OptionsHelper.initialize("com.sap.dataexplorer.ui.rawdata", Options.class); //$NON-NLS-1$
	}
}
