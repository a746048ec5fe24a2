package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataColumn;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * Supplies text, image and colors per cell for the table and grid views. A null color means the
 * widget default, because getColor maps null RGB to null.
 */
public interface DataTableFormatter {

	/**
	 * Gets the text representation of a DataRow column
	 * @param dataColumn
	 * @param data
	 * @return String value
	 */
	public String format(DataColumn dataColumn, Object data);

	/**
	 * Gets the Image representation of a DataRow column
	 * @param dataColumn
	 * @param data
	 * @return Image resource for the column
	 */
	public Image getImage(DataColumn dataColumn, Object data);

	/**
	 * Gets the Foreground color of a DataRow column
	 * It is used when the column type is not Member 
	 * @param dataColumn
	 * @param data
	 * @return Foreground color value
	 */
	public RGB getForeground(DataColumn dataColumn, Object data);

	/**
	 * Gets the Background color of a DataRow column
	 * It is used when the column type is not Member
	 * @param dataColumn
	 * @param data
	 * @return Background color value
	 */
	public RGB getBackground(DataColumn dataColumn, Object data);
}
