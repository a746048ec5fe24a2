package com.sap.dataviz.core.query;

/**
 * A result object giving the values of a query object as they are.
 * 
 * @see com.sap.dataviz.core.query.QueryFactory#createDimensionResultObject(String)
 */
public interface DimensionResultObject extends ResultObject {
}
