/*
 * Reads and writes the data explorer's maximum row count in the plug-in's preference store.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;

public class DataExplorerPreferences {

	private static final String PREF_DATA_EXPLORER_MAX_ROWS = "PREF_DATA_EXPLORER_MAX_ROWS";

	public static int getMaxRows() {
		// The default is registered before every read, so getInt returns 200 whenever no value has
		// been stored.
		DataVizActivator.getDefault().getPreferenceStore().setDefault(PREF_DATA_EXPLORER_MAX_ROWS, 200);
		return DataVizActivator.getDefault().getPreferenceStore().getInt(PREF_DATA_EXPLORER_MAX_ROWS);
	}

	public static void setMaxRows(int maxRows) {
		DataVizActivator.getDefault().getPreferenceStore().setValue(PREF_DATA_EXPLORER_MAX_ROWS, maxRows);
	}

}
