package com.sap.dataviz.core.dataprovider.impl;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataProviderFactory;
import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.hierarchies.Hierarchy;

import java.util.List;

/**
 * Implementation of DataProviderFactory.
 * Application should not use this implementation, rather use it through DataProviderFactory.INSTANCE.
 */
public class DataProviderFactoryImpl implements DataProviderFactory {

	/**
	 * @see com.sap.dataviz.core.dataprovider.DataProviderFactory#createProperty(String, String)
	 */
	public Property createProperty(String name, String value) {
		return new PropertyImpl(name, value);
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.DataProviderFactory#createOutline(List, List)
	 */
	public Outline createOutline(List<QueryObject> queryObjects, List<Hierarchy> hierarchies) {
		return new OutlineImpl(queryObjects, hierarchies);
	}
}
