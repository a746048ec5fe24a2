package com.sap.dataviz.core.dataprovider;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.impl.DataProviderFactoryImpl;
import com.sap.dataviz.core.hierarchies.Hierarchy;

import java.util.List;

/**
 * Creates the metadata objects of data providers.
 */
public interface DataProviderFactory {

	/**
	 * The shared factory instance.
	 */
	DataProviderFactory INSTANCE = new DataProviderFactoryImpl();

	/**
	 * Creates a property.
	 * @param name the name of the property
	 * @param value the value of the property
	 * @return the new property
	 */
	Property createProperty(String name, String value);

	/**
	 * Creates an outline.
	 * @param queryObjects the query objects of the outline; the outline keeps this list
	 * @param hierarchies the hierarchies of the outline, may be null
	 * @return the new outline
	 */
	Outline createOutline(List<QueryObject> queryObjects, List<Hierarchy> hierarchies);
}
