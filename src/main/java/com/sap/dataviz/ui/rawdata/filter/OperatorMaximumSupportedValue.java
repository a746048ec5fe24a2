package com.sap.dataviz.ui.rawdata.filter;

/**
 * A enumeration indicating the maximum amount of supported values by a specific logical operator.
 * 
 */
public enum OperatorMaximumSupportedValue {
	/**
	 * Maximum number of values an operator accepts: one, two or many.
	 */
	SINGLE,
	DOUBLE,
	MULTIPLE
}
