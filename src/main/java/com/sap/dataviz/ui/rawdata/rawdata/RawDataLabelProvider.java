/*
 * Supplies cell text, images and colors for a JFace table whose rows are DataRow objects. Each
 * column index picks the QueryObject at the same index in queryObjects, and formatting of that
 * value is delegated to the set formatter or to the default singleton. Member values are the
 * exception: they show their caption, indented by hierarchy level. setQueryObjects must be called
 * with one entry per table column before the viewer asks for labels. SWT Colors are created on
 * demand, cached by RGB and released in dispose.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.ui.rawdata.DefaultQueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.internal.Options;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
 * Table label provider for raw data rows.
 */
public class RawDataLabelProvider implements ITableLabelProvider, ITableColorProvider, ITableFontProvider {

    private QueryObjectFormatter formatter = null;
    
    private List<QueryObject> queryObjects = null;
    
    private Map<RGB, Color> colorsMap = new HashMap<RGB, Color>();

    /**
     * {@inheritDoc}
     */
    public String getColumnText(Object element, int columnIndex) {
        if (element instanceof DataRow) {
            DataRow dataRow = (DataRow)element;
            DataTable dataTable = dataRow.getDataTable();
            // Columns past the row's table column count, and elements that are not DataRow, show
            // empty text.
            if (columnIndex < dataTable.getColumnsCount()) {
                Object value = dataRow.getValue(columnIndex);
                // Members skip the formatter and are indented five spaces per hierarchy level. A
                // member at level 2 gets 10 leading spaces before its caption.
                if (value instanceof Member) {
                    Member member = (Member)value;
                    // indent members by their level in the hierarchy
                    return getSpaces(member.getLevelIndex() * 5) + member.getCaption();
                } else {
                    // The column index goes straight into queryObjects, so that list must be in
                    // the same order as the table's columns.
                    String text = getCurrentFormatter().format(queryObjects.get(columnIndex), value);
                    // With this option on, the value's class name is appended in brackets, for
                    // example "... (java.lang.Integer)". Null values get no suffix.
                    if (Options.showJavaTypesInRawData && value != null)
                        text += " (" + value.getClass().getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                    return text;
                }
            }
        }

        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    public Image getColumnImage(Object element, int columnIndex) {
        if (element instanceof DataRow) {
            DataRow dataRow = (DataRow)element;
            if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
                Object value = dataRow.getValue(columnIndex);
                return getCurrentFormatter().getImage(queryObjects.get(columnIndex), value);
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Font getFont(Object element, int columnIndex) {
        // Returning null leaves every cell in the viewer's default font.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Color getBackground(Object element, int columnIndex) {
        if (element instanceof DataRow) {
            DataRow dataRow = (DataRow)element;
            if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
                Object value = dataRow.getValue(columnIndex);
                // The formatter returns an RGB or null, and getColor turns null into null so that
                // the viewer keeps its default background.
                return getColor(getCurrentFormatter().getBackground(queryObjects.get(columnIndex), value));
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Color getForeground(Object element, int columnIndex) {
        if (element instanceof DataRow) {
            DataRow dataRow = (DataRow)element;
            if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
                final Object value = dataRow.getValue(columnIndex);
                return getColor(getCurrentFormatter().getForeground(queryObjects.get(columnIndex), value));
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void dispose() {
        // The Colors made by getColor hold system resources and are released here. The map is then
        // cleared so that a later getColor builds fresh Colors instead of returning disposed ones.
        for (Color color : colorsMap.values()) {
            color.dispose();
        }
        
        colorsMap.clear();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLabelProperty(Object element, String property) {
        // Returning false means a property change never makes the viewer relabel an element.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void addListener(ILabelProviderListener listener) {
    }

    /**
     * {@inheritDoc}
     */
    public void removeListener(ILabelProviderListener listener) {
    }

    /**
     * Constructs a string with the specified number of spaces.
     * 
     * @param spacesCount Spaces count
     * @return A string with specified number of spaces.
     */
    protected static String getSpaces(int spacesCount) {
        // A count of zero gives an empty string, so top-level members get no indent.
        char[] c = new char[spacesCount];
        Arrays.fill(c, ' ');
        return new String(c);
    }

    /**
     * Creates a color out of the specified RGB value.
     *  
     * @param rgb RGB value of the color.
     * @return Requested color.
     */
    protected Color getColor(RGB rgb) {
        if (rgb == null) {
            return null;
        }
        
        // The cache keeps one Color per distinct RGB, so cells with equal component values share a
        // single Color instead of allocating one per cell.
        Color color = colorsMap.get(rgb);
        if (color == null) {
            // The Color is bound to the default Display, and dispose must free it.
            color = new Color(Display.getDefault(), rgb);
            colorsMap.put(rgb, color);
        }
        
        return color;
    }

    /**
     * @return the current used formatter.
     */
    protected QueryObjectFormatter getCurrentFormatter() {
    	// A null formatter falls back to the shared default instance, so setFormatter(null) brings
    	// back the default formatting.
    	return formatter != null ? formatter : DefaultQueryObjectFormatter.getInstance();
    }
    
    /**
     * @return the formatter
     */
    public QueryObjectFormatter getFormatter() {
        return formatter;
    }
    
    /**
     * @param formatter the formatter to set
     */
    public void setFormatter(QueryObjectFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * @return the queryObjects
     */
    public List<QueryObject> getQueryObjects() {
        return queryObjects;
    }

    /**
     * @param queryObjects the queryObjects to set
     */
    public void setQueryObjects(List<QueryObject> queryObjects) {
        // The list is stored as given, not copied, and every getter above indexes into it by
        // column.
        this.queryObjects = queryObjects;
    }
}
