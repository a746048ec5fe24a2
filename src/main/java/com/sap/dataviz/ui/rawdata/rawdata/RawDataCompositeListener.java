package com.sap.dataviz.ui.rawdata.rawdata;

/**
 * Listener interface for changes in {@link RawDataComposite}
 * 
 *
 */
public interface RawDataCompositeListener {

	/**
	 * Fired on changes of the raw data definition
	 */
	void rawDataDefinitionChanged();
}
