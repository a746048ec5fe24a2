/*
 * Shows a list of Property objects as a two-column name/value table inside a
 * TableViewerCompositeEx whose toolbar separator, refresh and sort buttons are hidden. The
 * constructor builds the table, then setProperties hands the list to the viewer and sizes the
 * columns. Clicking a column header tells the shared PropertiesViewerSorter which column to
 * compare and then refreshes the viewer. A null name or value is shown as DataExplorerHelper's
 * null string, and a null value is drawn in dark gray. Cells open read-only text editors, and no
 * edit is ever written back.
 */
package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;
import com.sap.ui.controls.swt.jface.ListContentProvider;
import com.sap.ui.controls.swt.jface.TableLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Composite that shows properties in a table.
 * @private
 */
public class PropertiesComposite extends Composite {

    private List<? extends Property> properties = null;
    private int tableStyle;

    /**
     * Constructor of the composite. 
     * @param parent parent composite
     * @param style style of the composite
     * @param tableStyle style of the table
     */
    public PropertiesComposite(Composite parent, int style, int tableStyle) {
        super(parent, style);
        // Must be assigned before initializeControls runs, because that method passes it to the
        // TableViewerCompositeEx; in the other order the table would get the default style 0.
        this.tableStyle = tableStyle;
        initializeControls(this);
        // Set after the children exist; FillLayout makes the single table composite fill this
        // composite.
        setLayout(new FillLayout());
    }

    private TableViewerCompositeEx tableViewerCompositeProperties = null;
    private TableViewer tableViewerProperties = null;
    private Table tableProperties = null;
    private PropertiesViewerSorter sorter = null;

    /**
     * Initialize the controls.
     * @param parent parent composite
     */
    protected void initializeControls(Composite parent) {
        tableViewerCompositeProperties = new TableViewerCompositeEx(parent, SWT.NONE, tableStyle);
        tableViewerCompositeProperties.setVisibleToolBarSeparator(false);
        tableViewerCompositeProperties.setVisibleRefresh(false);
        tableViewerCompositeProperties.setVisibleSort(false);
        tableViewerProperties = tableViewerCompositeProperties.getTableViewer();
        
        tableProperties = tableViewerProperties.getTable();
        tableProperties.setHeaderVisible(true);
        tableProperties.setLinesVisible(true);
        
        // One sorter instance is shared by the viewer and both header listeners, so doSort changes
        // the column that the viewer's next sort uses.
        sorter = new PropertiesViewerSorter(tableProperties);
        tableViewerProperties.setSorter(sorter);
        
        TableColumn colName = new TableColumn(tableProperties, SWT.NONE);
        colName.setText(Messages.PROPERTIES_COMPOSITE_COL_NAME_xmsg);
        colName.addSelectionListener(new SelectionAdapter() {
            
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                // The refresh is needed for the new sort column to take effect in the displayed
                // rows.
                sorter.doSort(0);
                tableViewerProperties.refresh();
            }
        });
        
        TableColumn colValue = new TableColumn(tableProperties, SWT.NONE);
        colValue.setText(Messages.PROPERTIES_COMPOSITE_COL_VALUE_xmsg);
        colValue.addSelectionListener(new SelectionAdapter() {
            
            /* (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                sorter.doSort(1);
                tableViewerProperties.refresh();
            }
        });
        
        tableViewerProperties.setContentProvider(new ListContentProvider());
        tableViewerProperties.setLabelProvider(new PropertiesLabelProvider());
        
        // One read-only editor per column, matched by position to the column properties "0" and
        // "1", which the cell modifier below compares to choose name or value.
        tableViewerProperties.setCellEditors(new CellEditor[] {
                new TextCellEditor(tableProperties, SWT.BORDER | SWT.READ_ONLY), new TextCellEditor(tableProperties, SWT.BORDER | SWT.READ_ONLY) });
        tableViewerProperties.setColumnProperties(new String[] { "0", "1" });
        tableViewerProperties.setCellModifier(new ICellModifier() {

            public boolean canModify(Object element, String property) {
                // Returning true lets an editor open on any cell; the READ_ONLY style and the
                // empty modify keep the underlying Property unchanged.
                return true;
            }

            public Object getValue(Object element, String property) {
                Property prop = (Property) element;
                if (property.equals("0")) {
                    // A null name or value becomes "" in the editor, while the label provider
                    // shows the null string for the same case.
                    return prop.getName() != null ? prop.getName() : "";
                } else if (property.equals("1")) {
                    return prop.getValue() != null ? prop.getValue() : "";
                }
                return "";
            }

            // Left empty, so whatever the editor returns is discarded.
            public void modify(Object element, String property, Object value) {
                
            }

        });
        
        // Each table resize re-splits the columns so they keep covering the current client width.
        tableProperties.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                packColumns();
            }
        });        
    }
    
    protected void packColumns() {
        // For a client width of 401, each column gets 401 / 2 - 1 = 199, so the two together take
        // 398 and stay within the client area. This assumes both columns exist, which holds once
        // initializeControls has run.
        int width = tableProperties.getClientArea().width;
        tableProperties.getColumn(0).setWidth(width / 2 - 1);
        tableProperties.getColumn(1).setWidth(width / 2 - 1);
    }
    
    /**
     * Supplies the per-column text and colour; a null from getBackground, or from getForeground
     * for a non-null value, leaves the table's default colour.
     */
    public class PropertiesLabelProvider extends TableLabelProvider implements ITableColorProvider {

        /**
         * Default constructor
         */
        public PropertiesLabelProvider() {
            super();
        }

        public String getColumnText(Object element, int columnIndex) {
            if (element instanceof Property) {
                Property property = (Property)element;
                if (columnIndex == 0) {
                    return property.getName() != null ? property.getName() : DataExplorerHelper.getNullString();
                } else if (columnIndex == 1) {
                    return property.getValue() != null ? property.getValue() : DataExplorerHelper.getNullString();
                }
            }
            // Reached for non-Property elements and for any column index other than 0 or 1.
            return "";
        }
        
        public Color getForeground(Object element, int columnIndex) {
            if (element instanceof Property) {
                Property property = (Property) element;
                if (columnIndex == 1
                        && property.getValue() == null) {
                    // Only the value column is greyed, and only when the value is null, to set the
                    // null placeholder apart from real text.
                    return Colors.DarkGray;
                }
            }
            return null;
        }

        public Color getBackground(Object element, int columnIndex) {
            return null;
        }

    }

    /**
     * Can sort the name column and value column
     */
    public class PropertiesViewerSorter extends AbstractTableViewerSorter {

        /**
         * the default constructor
         * @param table the table the sorter belongs to
         */
        public PropertiesViewerSorter(Table table) {
            super(table);
        }

        /* (non-Javadoc)
         * @see com.sap.ui.controls.swt.jface.AbstractTableViewerSorter#doCompare(int, java.lang.Object, java.lang.Object)
         */
        @Override
        public int doCompare(int columnIndex, Object e1, Object e2) {
            // The casts require every input element to be a Property; any other element throws
            // ClassCastException while sorting.
            Property property1 = (Property) e1;
            Property property2 = (Property) e2;
            String value1 = "";
            String value2 = "";
            // Null fields are replaced by the null string, so they sort as that text rather than
            // failing; an unknown column leaves both values "" and makes the pair compare equal.
            if (columnIndex == 0) {
                value1 = (property1.getName() != null) ? property1.getName() : DataExplorerHelper.getNullString();
                value2 = (property2.getName() != null) ? property2.getName() : DataExplorerHelper.getNullString();
            } else if (columnIndex == 1) {
                value1 = (property1.getValue() != null) ? property1.getValue() : DataExplorerHelper.getNullString();
                value2 = (property2.getValue() != null) ? property2.getValue() : DataExplorerHelper.getNullString();
            }
            // Case is ignored, so "apple" sorts before "Banana" (negative result) even though 'B'
            // precedes 'a' in a case-sensitive comparison.
            return value1.compareToIgnoreCase(value2);
        }
    }
    
    /**
     * Get the table view composite.
     * @return table view composite
     */
    public TableViewerCompositeEx getTableViewerCompositeProperties() {
        return tableViewerCompositeProperties;
    }

    /**
     * Get the table viewer object.
     * @return table viewer object
     */
    public TableViewer getTableViewerProperties() {
        return tableViewerProperties;
    }
    
    /**
     * Get the list of properties.
     * @return list of properties
     */
    public List<? extends Property> getProperties() {
        return properties;
    }
    
    /**
     * Set the list of properties.
     * @param properties list of properties
     */
    public void setProperties(List<? extends Property> properties) {
        this.properties = properties;
        // The viewer reads the elements through its ListContentProvider, so this list must stay a
        // List for the table to show it.
        tableViewerProperties.setInput(properties);
        // Column widths are recomputed here as well, since setting new input does not trigger the
        // resize listener.
        packColumns();
    }
    
}
