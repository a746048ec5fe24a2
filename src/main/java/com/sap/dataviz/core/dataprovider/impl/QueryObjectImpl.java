package com.sap.dataviz.core.dataprovider.impl;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.ComparisonOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p> Defines the base class of a query (un-)/dimension.
 * </p>
 * <p>
 * Application does not need to call this class directly.
 * </p>
 *
 */
public class QueryObjectImpl implements QueryObject
{
	// the name of the query object.
	private String name = null;
	// the caption of the query object.
	private String caption = null;
	// the DataType of this query object.
	private DataType dataType = null;
	// the description of the query object.
	private String description = null;
	// the content type of this query object.
	private String contentType = null;
	// whether this query object can be used as a dimension. 
	private boolean canBeUsedAsDimension = true;
	// whether this query object can be used as a measure. 
	private boolean canBeUsedAsMeasure = true;
	// list of aggregation functions supported by this query object
	private List<AggregationFunction> supportedAggregationFunctions = new ArrayList<AggregationFunction>();
	// the default aggregation function.
	private AggregationFunction defaultAggregationFunction = null;
	// whether this query object can be used as a filter. 
	private boolean canBeUsedAsFilter = true;
	// the list of ComparisonOperators which this query object can use.
	private List<ComparisonOperator> supportedComparisonOperators = new ArrayList<ComparisonOperator>();
	// the list of all the properties of this query object
	private List<Property> properties = new ArrayList<Property>();
	
	/**
	 * Initializes a QueryObjectImpl.
	 * @param	name		the name of the query object
	 * @param	caption		the caption of the query object
	 * @param	dataType		the dataType of the query object
	 */
	public QueryObjectImpl(String name, String caption, DataType dataType) {
		// Name, caption and data type may never be null; the setters below enforce the same rule.
		if(name == null)
			throw new IllegalArgumentException();
		if(caption == null)
			throw new IllegalArgumentException();
		if(dataType == null)
			throw new IllegalArgumentException();
		this.name = name;
		this.caption = caption;
		this.dataType = dataType;
	}
	
	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getCaption()
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getDescription()
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getDataType()
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getContentType()
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#canBeUsedAsDimension()
	 */
	public boolean canBeUsedAsDimension() {
		return canBeUsedAsDimension;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#canBeUsedAsMeasure()
	 */
	public boolean canBeUsedAsMeasure() {
		return canBeUsedAsMeasure;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getSupportedAggregationFunctions()
	 */
	public List<AggregationFunction> getSupportedAggregationFunctions() {
		// Returns the internal list, not a copy. Supported functions are added through it, and any
		// change alters this object.
		return supportedAggregationFunctions;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getDefaultAggregationFunction()
	 */
	public AggregationFunction getDefaultAggregationFunction() {
		return defaultAggregationFunction;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#canBeUsedAsFilter()
	 */
	public boolean canBeUsedAsFilter() {
		return canBeUsedAsFilter;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getSupportedComparisonOperators()
	 */
	public List<ComparisonOperator> getSupportedComparisonOperators() {
		// Returns the internal list, so changes made through it alter this object's supported
		// operators.
		return supportedComparisonOperators;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#getProperties()
	 */
	public List<Property> getProperties() {
		// Returns the internal list. Properties are added or removed through it directly.
		return properties;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setName(java.lang.String)
	 */
	public void setName(String name) {
		if(name == null)
			throw new IllegalArgumentException();
		this.name = name;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setCaption(java.lang.String)
	 */
	public void setCaption(String caption) {
		if(caption == null)
			throw new IllegalArgumentException();		
		this.caption = caption;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		// Description may be null; it is not checked.
		this.description = description;		
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setDataType(com.sap.dataviz.core.dataprovider.DataType)
	 */
	public void setDataType(DataType dataType) {
		if(dataType == null)
			throw new IllegalArgumentException();
		this.dataType  = dataType;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setContentType(java.lang.String)
	 */
	public void setContentType(String contentType) {
		// Content type may be null; it is not checked.
		this.contentType = contentType;		
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setCanBeUsedAsDimension(boolean)
	 */
	public void setCanBeUsedAsDimension(boolean canBeUsedAsDimension) {
		this.canBeUsedAsDimension = canBeUsedAsDimension;
		
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setCanBeUsedAsMeasure(boolean)
	 */
	public void setCanBeUsedAsMeasure(boolean canBeUsedAsMeasure) {
		this.canBeUsedAsMeasure = canBeUsedAsMeasure;		
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setCanBeUsedAsFilter(boolean)
	 */
	public void setCanBeUsedAsFilter(boolean canBeUsedAsFilter) {
		this.canBeUsedAsFilter = canBeUsedAsFilter;
	}

	/**
	 * @see com.sap.dataviz.core.dataprovider.QueryObject#setDefaultAggregationFunction(com.sap.dataviz.core.query.AggregationFunction)
	 */
	public void setDefaultAggregationFunction(AggregationFunction defaultAggregationFunction) {
		// May be null. Nothing checks that the default is in the supported aggregation functions
		// list.
		this.defaultAggregationFunction = defaultAggregationFunction;		
	}
	
	/** 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object element) {
		// Identity is by name only. Caption, data type, flags and lists are ignored.
		if (this == element) {
			return true;
		}
		// Any QueryObject implementation can be equal to this one if the names match.
		if (element instanceof QueryObject) {
			QueryObject otherQueryObject = (QueryObject) element;
			return otherQueryObject.getName().equals(this.getName());
		}
		return false;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashes the name only, to stay consistent with equals. Renaming an object held in a hash
		// set or map changes its hash.
		return Objects.hash(getName());
	}
}
