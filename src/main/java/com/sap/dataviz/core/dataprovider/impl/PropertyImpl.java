package com.sap.dataviz.core.dataprovider.impl;

import com.sap.dataviz.core.common.Property;

/**
 * A name/value pair.
 * Application should not use this implementation, rather use it through DataProviderFactory.INSTANCE.
 */
public class PropertyImpl implements Property {

	// the name of the property, may be null
	private final String name;
	// the value of the property, may be null
	private final String value;

	/**
	 * Initializes a PropertyImpl.
	 * @param name the name of the property
	 * @param value the value of the property
	 */
	public PropertyImpl(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @see com.sap.dataviz.core.common.Property#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see com.sap.dataviz.core.common.Property#getValue()
	 */
	public String getValue() {
		return value;
	}
}
