/*
 * Supplies JFace cell text, images and colors for DataRow elements by asking a DataTableFormatter,
 * or DefaultDataTableFormatter while none is set. Member values are handled directly: their
 * caption is indented by five spaces per level instead of being formatted. RGB values returned by
 * the formatter become SWT Colors, cached in a map that this provider owns and releases in
 * dispose. Elements that are not DataRows, and column indexes past the row's table, get empty text
 * or null.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.olap.Member;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides labels, images, colors and fonts as well as label properties for DataTable as input to JFace Table
 */
public class DataTableLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {

	/**
	 * While null, getCurrentFormatter falls back to the default instance.
	 */
	private DataTableFormatter formatter = null;

	/**
	 * When true, non-null values other than Members get their class name appended.
	 */
	private boolean showJavaType = false;
	
	/**
	 * One Color per distinct RGB, created on demand and disposed together in dispose.
	 */
	private Map<RGB, Color> colorsMap = new HashMap<RGB, Color>();	

	public DataTableLabelProvider() {
		super();
	}
	
	/*
	 * JFace providers
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof DataRow) {
			DataRow dataRow = (DataRow)element;
			DataTable dataTable = dataRow.getDataTable(); 
			// The viewer may ask for column indexes beyond the table's columns; those get empty
			// text.
			if(columnIndex < dataTable.getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);
				if(value instanceof Member) {
					// indent Member according to level
					Member member = (Member)value;
					// Level index 2 puts ten spaces before the caption.
					return getSpaces(member.getLevelIndex() * 5) + member.getCaption();
				}
				else {
					String text = getCurrentFormatter().format(dataTable.getColumn(columnIndex), value);
					// add Java type
					if(value != null && showJavaType) {
						// For an Integer value this appends " (java.lang.Integer)" to the
						// formatted text.
						text += " (" + value.getClass().getName() + ")";
					}
					return text;
				}
			}			
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if(element instanceof DataRow) {
			DataRow dataRow = (DataRow)element;
			if(columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);
				return getCurrentFormatter().getImage(dataRow.getDataTable().getColumn(columnIndex), value);
			}
		}		
		return null;
	}

	@Override
	public Font getFont(Object element, int columnIndex) {
		// Null lets the table use its own font.
		return null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// No property change causes a relabel.
		return false;
	}
	
	@Override
	public Color getBackground(Object element, int columnIndex) {
		if(element instanceof DataRow) {
			DataRow dataRow = (DataRow)element;
			if(columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);
				return getColor(getCurrentFormatter().getBackground(dataRow.getDataTable().getColumn(columnIndex), value));
			}
		}
		return null;
	}
	
	@Override
	public Color getForeground(Object element, int columnIndex) {
		if(element instanceof DataRow) {
			DataRow dataRow = (DataRow)element;
			if(columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);
				return getColor(getCurrentFormatter().getForeground(dataRow.getDataTable().getColumn(columnIndex), value));
			}
		}
		return null;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}
	
	@Override
	public void dispose() {
		// dispose created colors 
		for(Color color : colorsMap.values()) {
			// After the map is cleared, later getColor calls create new Colors.
			color.dispose();
		}
		colorsMap.clear();
	}
	
	/*
	 * internal helpers
	 */
	protected static String getSpaces(int spacesCount) {
		// Fills a char array with blanks; a count of 0 gives an empty string.
		char[] c = new char[spacesCount];
		Arrays.fill(c, ' ');
		return new String(c);
	}
	
	/**
	 * Gets cached (and automatically disposed) color object from RGB
	 * @param rgb
	 * @return Color object
	 */
	protected Color getColor(RGB rgb) {
		if(rgb == null) {
			return null;
		}
		// return color for already mapped RGB value
		Color color = colorsMap.get(rgb);
		// The map uses RGB value equality, so equal RGBs share one Color made on
		// Display.getDefault(); callers must not dispose it.
		if(color == null) {
			// create new color if not present in map
			color = new Color(Display.getDefault(), rgb);
			// add new color to map
			colorsMap.put(rgb, color);
		}
		return color;
	}

	/**
	 * Used for text, images and colors alike, so one formatter decides all of them.
	 */
	protected DataTableFormatter getCurrentFormatter() {
		return formatter != null ? formatter : DefaultDataTableFormatter.getInstance();	
	}
	
	/*
	 * public interface
	 */
	public boolean isShowJavaType() {
		return showJavaType;
	}

	public void setShowJavaType(boolean showJavaType) {
		this.showJavaType = showJavaType;
	}

	public DataTableFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(DataTableFormatter formatter) {
		this.formatter = formatter;
	}
	
}
