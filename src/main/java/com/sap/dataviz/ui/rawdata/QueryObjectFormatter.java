package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.QueryObject;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * QueryObjectFormatter will be used to format the value for a specific query object
 */
public interface QueryObjectFormatter {

	/**
	 * Format
	 * 
	 * @param queryObject The query object
	 * @param value The value
	 * @return The format string
	 */
	public String format(QueryObject queryObject, Object value);
	
	/**
	 * Get foreground
	 * 
	 * @param queryObject The query object
	 * @param value The value
	 * @return The foreground color
	 */
	public RGB getForeground(QueryObject queryObject, Object value);
	
	/**
	 * Get background
	 * 
	 * @param queryObject The query object
	 * @param value The value
	 * @return The background color
	 */
	public RGB getBackground(QueryObject queryObject, Object value);
	
	/**
	 * Get image
	 * 
	 * @param queryObject The query object
	 * @param value The value
	 * @return The image
	 */
	public Image getImage(QueryObject queryObject, Object value);	
}
