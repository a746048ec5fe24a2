/*
 * Static helpers that turn a DataTable preview into text and map filter operators. Each cell value
 * is serialized with DataTableHelper, then non-null int, long, Time and Date values pass through
 * formatColumnValue. getTableContentAsInternalTable wraps the results in a quoted VALUE #( ... )
 * literal, and getTableContentAsCSV writes them as comma-separated lines. convertToDateOrTime goes
 * the other way, from compact yyyyMMdd or HHmmss strings. getComparator turns operator labels into
 * ComparisonOperator values, and getOperatorName turns those into operator tokens.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataPreviewUtil {
	/**
	 * Maximum characters counted on one generated line of the internal-table literal before
	 * getTableContentAsInternalTable starts a new line.
	 */
	private static final int ABAP_MAX_CHAR_COUNT = 255;
	/**
	 * Parses a 12-hour value such as 01:05:30 PM and returns it as 130530. The AM/PM marker is
	 * matched against the default locale's markers. On a ParseException it prints the stack trace
	 * and returns an empty string.
	 */
	public static String convertTimeTo24HrFormat(String value){
    	
		DateFormat previewFormat = new SimpleDateFormat("hh:mm:ss a");
		DateFormat abapFormat = new SimpleDateFormat("HHmmss");
		try{
			Date date = previewFormat.parse(value);
			return abapFormat.format(date);
		}
		catch(ParseException parseEx){
			parseEx.printStackTrace();
		}
		return "";
    }
    
    /**
     * Splits on colons. Only a three-part value such as 01:05:30 PM is adjusted, giving 13, 05,
     * 30. Any other part count is returned unchanged.
     */
    public static String[] splitTime(String value){
    	String[] timeParts = value.split(":");
    	if(timeParts.length == 3){
    	// The last two characters of the seconds part decide AM or PM, so that part must be at
    	// least two characters long.
    	boolean isPM =  timeParts[2].substring(timeParts[2].length()-2, timeParts[2].length()).equalsIgnoreCase("pm");
    		// 12 AM becomes 00, and 12 PM stays 12 because the next line only adds 12 to hours
    		// below 12.
    		timeParts[0] = !isPM && timeParts[0].equals("12") ? "00" : timeParts[0];
    		timeParts[0] = isPM && Integer.parseInt(timeParts[0]) < 12 ? String.valueOf(Integer.parseInt(timeParts[0]) + 12):timeParts[0];
    		// Keeps only the two seconds digits, dropping the space and marker.
    		timeParts[2] = timeParts[2].substring(0, 2);
    	}
    	return timeParts;
    }
    
    /**
     * The column type is compared by exact class, so a column typed as a subclass of
     * java.util.Date does not match the Date branch.
     */
    public static String formatColumnValue(String value, int columnIndex, DataTable dataTable){
		
		if (dataTable.getColumn(columnIndex).getDataType().equals(int.class) || dataTable.getColumn(columnIndex).getDataType().equals(long.class)) {
			// Removes grouping separators, so 1,234,567 becomes 1234567.
			return value.replace(",", "");
		}
		else if(dataTable.getColumn(columnIndex).getDataType().equals(Time.class)){
			return convertTimeTo24HrFormat(value);
		} else if(dataTable.getColumn(columnIndex).getDataType().equals(Date.class)){
			// Turns the yyyy-MM-dd form into yyyyMMdd.
			return value.replaceAll("-","");
		} 
		return value;
	}
    /**
     * Returns either a String or a java.sql.Date, chosen by input length. Eight characters are
     * read as a date, six as a time, and an empty string or 0 becomes the zero date text. Any
     * other input is returned unchanged.
     */
    public static Object convertToDateOrTime(String date) throws ParseException{
        String zeroDate = "0000-00-00";
        DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
        DateFormat timeFormat = new SimpleDateFormat("HHmmss");
            if (date.length() == 8){
                if(date.equals("00000000")){
                    return zeroDate;
                }
                // Strict parsing makes an impossible value, such as month 13, throw ParseException
                // instead of rolling over into the next year.
                dateFormatter.setLenient(false);
                Date dateValue = dateFormatter.parse(date);
                String newDateString = dateFormatter.format(dateValue);               
                return new java.sql.Date(dateFormatter.parse(newDateString).getTime());
            }
            else if (date.length() == 6) {
            	 // The six digits are read as 24-hour HHmmss and returned as 12-hour text, so
            	 // 130530 becomes 01:05:30 PM.
            	 Date dateValue = timeFormat.parse(date);
                 SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm:ss a");
                 return timeFormatter.format(dateValue);
            }
           else if (date.length() == 0 || date.equals("0")) {
                return zeroDate;
            }
       return date;
    } 
    
    /**
     * Each row becomes a parenthesized list of name = 'value' pairs on its own line, and the whole
     * list is wrapped in VALUE #( and ). A null cell is written as the text null inside quotes.
     */
    public static String getTableContentAsInternalTable(DataTable dataTable){

    	String lineSeparator = System.lineSeparator();
    	String escapeQuote = "''";
		StringBuilder stringBuilder = new StringBuilder("VALUE #(");
		stringBuilder = stringBuilder.append(lineSeparator);
		
		for(DataRow element: dataTable.getRows()) {
			// Counts characters since the last line break in this row. It starts at 2 for the
			// opening parenthesis and space.
			int rowLength = 0;
			StringBuilder rowContent = new StringBuilder();
			rowContent = rowContent.append("( ");
			rowLength += rowContent.length();
			
			for(int columnIndex = 0; columnIndex<dataTable.getColumnsCount(); columnIndex++) {
				
				StringBuilder columnContent = new StringBuilder();
				DataColumn column = dataTable.getColumn(columnIndex);
				columnContent = columnContent.append(column.getName()+ " = '");
				Object object = element.getValue(columnIndex);
				
				String formattedValue = (object==null) ? "null" : DataTableHelper.serializeValue(object);
					
				
				Class<?> columnType = dataTable.getColumn(columnIndex).getDataType();
				formattedValue = (object!=null && (columnType.equals(Time.class)||columnType.equals(Date.class)||columnType.equals(int.class)||columnType.equals(long.class)))? formatColumnValue(formattedValue,columnIndex,dataTable):formattedValue;
				// Single quotes are doubled so a value like it's stays inside its quoted literal
				// as it''s.
				formattedValue = formattedValue.replace("'", escapeQuote);
				columnContent = columnContent.append(formattedValue + "' ");
				
				// Starts a new line before a column chunk that would push the line past the limit.
				// For example, with 240 characters already on the line, a 20-character chunk gives
				// 260, so a break is inserted and the count restarts at 20. A single chunk longer
				// than the limit is still written whole.
				if (rowLength + columnContent.length()> ABAP_MAX_CHAR_COUNT) {
					rowContent = rowContent.append(lineSeparator);
					rowLength = 0;
				}
				rowLength += columnContent.length();
				rowContent = rowContent.append(columnContent);	
			}
			rowContent = rowContent.append(" )");
			rowContent = rowContent.append(lineSeparator);
			stringBuilder = stringBuilder.append(rowContent);			
		}
		stringBuilder = stringBuilder.append(" )");		
		return stringBuilder.toString();
    } 
    
    /**
     * The header row lists the column names unescaped. Null cells are written as
     * DataExplorerHelper's null string, and only String columns get delimiter quoting.
     */
    public static String getTableContentAsCSV(DataTable dataTable){

    	String lineSeparator = System.lineSeparator();
    	String commaDelimiter = ",";
    	List<? extends DataRow> rows = dataTable.getRows();
		StringBuilder stringBuilder = new StringBuilder();

		// Retrieve the column header names
		for(int columnIndex = 0; columnIndex<dataTable.getColumnsCount(); columnIndex++) {
			DataColumn column = dataTable.getColumn(columnIndex);
			stringBuilder.append(column.getName());
			if(columnIndex!=dataTable.getColumnsCount()-1) {
				stringBuilder.append(commaDelimiter);
			}
		}
		stringBuilder.append(lineSeparator);
		
		// Retrieve each row as a string along with the format (if any) applied
		for (DataRow row : rows) {
			for(int columnIndex = 0; columnIndex<dataTable.getColumnsCount(); columnIndex++) {
				Object object = row.getValue(columnIndex);
				String formattedValue = (object==null) ? DataExplorerHelper.getNullString() : DataTableHelper.serializeValue(object);
				
				Class<?> columnType = dataTable.getColumn(columnIndex).getDataType();
				formattedValue = (object!=null && (columnType.equals(Time.class)||columnType.equals(Date.class)||columnType.equals(int.class)||columnType.equals(long.class)))? formatColumnValue(formattedValue,columnIndex,dataTable):formattedValue;
				// Quoting is applied after the type formatting, and only for String columns, so
				// numbers and dates are written unquoted.
				formattedValue = (columnType.equals(String.class)) ? formatStringForDelimiter(formattedValue,commaDelimiter) : formattedValue;
				stringBuilder.append(formattedValue);
				if(columnIndex!=dataTable.getColumnsCount()-1) {
					stringBuilder.append(commaDelimiter);
				}
			}
			stringBuilder.append(lineSeparator);
		}		
		return stringBuilder.toString();
    } 
    
	/**
	 * A value containing the delimiter or a line break gets its quotes doubled and is wrapped in
	 * quotes: a,"b" becomes "a,""b""". Otherwise, a value already starting and ending with a
	 * quote has each of those outer quotes replaced by three.
	 */
	public static String formatStringForDelimiter(String formattedValue, String delimiter) {
		String doubleQuote = "\"";
		String escapeQuote = "\"\"\"";

		if(formattedValue.contains(delimiter) || formattedValue.contains("\n") || formattedValue.contains("\r")){
			formattedValue = formattedValue.replaceAll(doubleQuote,"\"\"");
			formattedValue = doubleQuote+formattedValue+doubleQuote;
		}
		else if(formattedValue.startsWith(doubleQuote) && formattedValue.endsWith(doubleQuote)){
			formattedValue = formattedValue.replaceAll("^\"|\"$", escapeQuote);
		}
		return formattedValue;
	}
    
    /**
     * Matches the operator labels without regard to case. Any label not listed falls through to
     * NOT_IN_LIST.
     */
    public static ComparisonOperator getComparator(String operator){
    	if(operator.equalsIgnoreCase("Equal")){
    		return ComparisonOperator.EQUAL;
    	} else if(operator.equalsIgnoreCase("Not Equal")){
    		return ComparisonOperator.NOT_EQUAL;
    	} else if(operator.equalsIgnoreCase("Greater")){
    		return ComparisonOperator.GREATER;
    	} else if(operator.equalsIgnoreCase("Greater or equal")){
    		return ComparisonOperator.GREATER_OR_EQUAL;
    	} else if(operator.equalsIgnoreCase("Like")){
    		return ComparisonOperator.LIKE;
    	} else if(operator.equalsIgnoreCase("Lower")){
    		return ComparisonOperator.LOWER;
    	} else if(operator.equalsIgnoreCase("Lower or equal")){
    		return ComparisonOperator.LOWER_OR_EQUAL;
    	} else if(operator.equalsIgnoreCase("Not Like")){
    		return ComparisonOperator.NOT_LIKE;
    	} else if(operator.equalsIgnoreCase("Is null")){
    		return ComparisonOperator.IS_NULL;
    	} else if(operator.equalsIgnoreCase("Is not null")){
    		return ComparisonOperator.NOT_IS_NULL;
    	} else if(operator.equalsIgnoreCase("In list")){
    		return ComparisonOperator.IN_LIST;
    	} else if(operator.equalsIgnoreCase("Between")){
    		return ComparisonOperator.BETWEEN;
    	} else{
    		return ComparisonOperator.NOT_IN_LIST;
    	}
    }
    
    /**
     * Single-value operators end with an opening quote so the caller can append the value and its
     * closing quote. The null, list and range operators have no quote. Any other value, including
     * null, yields NOT IN.
     */
    public static String getOperatorName(ComparisonOperator comparisonOperator){
    	if(comparisonOperator == ComparisonOperator.EQUAL){
    		return "= '";
    	} else if(comparisonOperator == ComparisonOperator.NOT_EQUAL){
    		return "NE '";
    	} else if(comparisonOperator == ComparisonOperator.GREATER){
    		return "GT '";
    	} else if(comparisonOperator == ComparisonOperator.GREATER_OR_EQUAL){
    		return "GE '";
    	} else if(comparisonOperator == ComparisonOperator.LIKE){
    		return "LIKE '";
    	} else if(comparisonOperator == ComparisonOperator.LOWER){
    		return "LT '";
    	} else if(comparisonOperator == ComparisonOperator.LOWER_OR_EQUAL){
    		return "LE '";
    	} else if(comparisonOperator == ComparisonOperator.NOT_LIKE){
    		return "NOT LIKE '";
    	} else if(comparisonOperator == ComparisonOperator.IS_NULL){
    		return "IS NULL";
    	} else if(comparisonOperator == ComparisonOperator.NOT_IS_NULL){
    		return "IS NOT NULL";
    	} else if(comparisonOperator == ComparisonOperator.IN_LIST){
    		return "IN";
    	} else if(comparisonOperator == ComparisonOperator.BETWEEN){
    		return "BETWEEN";
    	} else{
    		return "NOT IN";
    	}
    }
}
