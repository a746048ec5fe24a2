package com.sap.dataviz.ui.rawdata;

/**
 * Data Types defined in the ABAP Runtime Type Services.
 *
 * <p>This class defines the data types defined in ABAP Runtime Type Services
 * (class <code>cl_abap_datadescr</code>).
 *
 * <p>All constants starting with the prefix <code>TYPEKIND</code> represent
 * type kind values. 
 */
public class ABAPDataTypes {

	/** Data type for ANY (~). */
	public static final String TYPEKIND_ANY = "~";
	
	/** Data type for character (C). */
	public static final String TYPEKIND_CHAR = "C";
	
	/** Data type for class (*). */
	public static final String TYPEKIND_CLASS = "*";
	
	/** Data type for character-like (&). */
	public static final String TYPEKIND_CLIKE = "&";

	/** Data type for character sequence (?). */
	public static final String TYPEKIND_CSEQUENCE = "?";
	
	/** Data type for DATA (#). */
	public static final String TYPEKIND_DATA = "#";
	
	/** Data type for date (D). */
	public static final String TYPEKIND_DATE = "D";

	/** Data type for decfloat (/). */
	public static final String TYPEKIND_DECFLOAT = "/";
	
	/** Data type for decfloat16 (a). */
	public static final String TYPEKIND_DECFLOAT16 = "a";
	
	/** Data type for decfloat34 (e). */
	public static final String TYPEKIND_DECFLOAT34 = "e";
	
	/** Data type for DREF (l). */
	public static final String TYPEKIND_DREF = "l";

	/** Data type for floating point (F). */
	public static final String TYPEKIND_FLOAT = "F";
	
	/** Data type for hexadecimal (X). */
	public static final String TYPEKIND_HEX = "X";
	
	/** Data type for integer (I). */
	public static final String TYPEKIND_INT = "I";
	
	/** Data type for integer 1 (b). */
	public static final String TYPEKIND_INT1 = "b";
	
	/** Data type for integer 8 (8). */
	public static final String TYPEKIND_INT8 = "8";
	
	/** Data type for integer 2 (s). */
	public static final String TYPEKIND_INT2 = "s";

	/** Data type for interface (+). */
	public static final String TYPEKIND_INTF = "+";
	
	/** Data type for IREF (m). */
	public static final String TYPEKIND_IREF = "m";
	
	/** Data type for numC (N). */
	public static final String TYPEKIND_NUM = "N";
	
	/** Data type for numeric (%). */
	public static final String TYPEKIND_NUMERIC = "%";
	
	/** Data type for OREF (r). */
	public static final String TYPEKIND_OREF = "r";
	
	/** Data type for packed number (P). */
	public static final String TYPEKIND_PACKED = "P";
	
	/** Data type for simple ($). */
	public static final String TYPEKIND_SIMPLE = "$";
	
	/** Data type for string (g). */
	public static final String TYPEKIND_STRING = "g";
	
	/** Data type for structure type 1 (u). */
	public static final String TYPEKIND_STRUCT1 = "u";
	
	/** Data type for structure type 2 (v). */
	public static final String TYPEKIND_STRUCT2 = "v";
	
	/** Data type for internal table (h). */
	public static final String TYPEKIND_TABLE = "h";
	
	/** Data type for time (T). */
	public static final String TYPEKIND_TIME = "T";
	
	/** Data type for UTC long (p). */
	public static final String TYPEKIND_UTCLONG = "p";
	
	/** Data type for w (w). */
	public static final String TYPEKIND_W = "w";

	/** Data type for byte sequence (!). */
	public static final String TYPEKIND_XSEQUENCE = "!";
	
	/** Data type for binaryString (y). */
	public static final String TYPEKIND_XSTRING = "y";
	
	/** Data type for boxed deep components (structures and tables) (j). */
	public static final String TYPEKIND_BREF = "j";

	/** Data type for enumerated value (k). */
	public static final String TYPEKIND_ENUM = "k";

}
