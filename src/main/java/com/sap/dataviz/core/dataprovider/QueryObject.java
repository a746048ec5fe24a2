package com.sap.dataviz.core.dataprovider;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.ComparisonOperator;

import java.util.List;

/**
 * A column of a data provider that queries can use as dimension, measure or filter.
 */
public interface QueryObject {

	/**
	 * @return the name of the query object, never null
	 */
	String getName();

	/**
	 * @return the caption of the query object, never null
	 */
	String getCaption();

	/**
	 * @return the description of the query object, may be null
	 */
	String getDescription();

	/**
	 * @return the data type of the query object, never null
	 */
	DataType getDataType();

	/**
	 * @return the content type of the query object, may be null
	 */
	String getContentType();

	/**
	 * @return whether the query object can be used as a dimension
	 */
	boolean canBeUsedAsDimension();

	/**
	 * @return whether the query object can be used as a measure
	 */
	boolean canBeUsedAsMeasure();

	/**
	 * @return whether the query object can be used in a filter
	 */
	boolean canBeUsedAsFilter();

	/**
	 * @return the aggregation functions the query object supports
	 */
	List<AggregationFunction> getSupportedAggregationFunctions();

	/**
	 * @return the default aggregation function, may be null
	 */
	AggregationFunction getDefaultAggregationFunction();

	/**
	 * @return the comparison operators the query object supports in filters
	 */
	List<ComparisonOperator> getSupportedComparisonOperators();

	/**
	 * @return the properties of the query object
	 */
	List<Property> getProperties();

	/**
	 * @param name the name, not null
	 */
	void setName(String name);

	/**
	 * @param caption the caption, not null
	 */
	void setCaption(String caption);

	/**
	 * @param description the description, may be null
	 */
	void setDescription(String description);

	/**
	 * @param dataType the data type, not null
	 */
	void setDataType(DataType dataType);

	/**
	 * @param contentType the content type, may be null
	 */
	void setContentType(String contentType);

	/**
	 * @param canBeUsedAsDimension whether the query object can be used as a dimension
	 */
	void setCanBeUsedAsDimension(boolean canBeUsedAsDimension);

	/**
	 * @param canBeUsedAsMeasure whether the query object can be used as a measure
	 */
	void setCanBeUsedAsMeasure(boolean canBeUsedAsMeasure);

	/**
	 * @param canBeUsedAsFilter whether the query object can be used in a filter
	 */
	void setCanBeUsedAsFilter(boolean canBeUsedAsFilter);

	/**
	 * @param defaultAggregationFunction the default aggregation function, may be null
	 */
	void setDefaultAggregationFunction(AggregationFunction defaultAggregationFunction);
}
