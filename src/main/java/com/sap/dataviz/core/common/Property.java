package com.sap.dataviz.core.common;

/**
 * A name/value pair describing a query object or a member. Either part may be null.
 * 
 * @see com.sap.dataviz.core.dataprovider.DataProviderFactory#createProperty(String, String)
 */
public interface Property {

	/**
	 * @return the name of the property
	 */
	String getName();

	/**
	 * @return the value of the property
	 */
	String getValue();
}
