package com.sap.dataviz.ui.rawdata;

/**
 * Column Types defined in the ABAP Runtime Type Services.
 *
 * <p>This class defines the column types defined in ABAP Runtime Type Services
 * (class <code>cl_abap_structdescr</code>) that are not covered by the data types
 * in {@link ABAPDataTypes}. 
 */
public class ABAPColumnTypes {

	/** Column type for long character (LCHR). */
	public static final String COLTYPE_LCHR = "LCHR";

	/** Column type for long raw (LRAW). */
	public static final String COLTYPE_LRAW = "LRAW";
	
}
