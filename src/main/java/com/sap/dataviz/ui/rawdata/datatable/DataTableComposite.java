/*
 * Shows a DataTable in a virtual, multi-select JFace table whose columns are rebuilt on every
 * setDataTable call. setDataTable stores the table, then initializeTableColumns resets sorting and
 * recreates one SWT column per DataColumn before the viewer gets its new input. The content
 * provider, label provider and sorter created in initializeControls then supply the rows, the cell
 * text and the order. Ctrl/Command+C and the right-click menu both pass the selected DataRows to
 * copyRowsToClipboard, and a double click opens a dialog for the clicked cell's value. All
 * handlers read the shared dataTable field, so they see whatever table was set last.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.dialogs.PropertiesDialog;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.DataPreviewUtil;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.dialogs.TextDialog;

import java.sql.Time;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Composite wrapping a TableViewer which supports DataTable as input.
 */
public class DataTableComposite extends Composite {

	/**
	 * Table last passed to setDataTable; clipboard copying and the double-click dialog take column
	 * counts, names and types from it, so it must match the rows shown in the viewer.
	 */
	private DataTable dataTable = null;

	private TableViewer tableViewer = null;
	private Table table = null;
	/**
	 * Kept so copyRowsToClipboard produces the same cell text the table shows, and so the
	 * formatter accessors can forward to it.
	 */
	private DataTableLabelProvider dataTableLabelProvider = null;
	/**
	 * Kept so header clicks and initializeTableColumns can set the sort column by index.
	 */
	private DataTableViewerSorter dataTableViewerSorter = null;
	
	/**
	 * Last right-click menu; it is disposed before a new one is built, so only one exists at a
	 * time.
	 */
	private Menu contextMenu = null;

	/**
	 * The FillLayout set here is replaced by the FormLayout that initializeControls installs on
	 * this same composite.
	 */
	public DataTableComposite(Composite parent, int style) {
		super(parent, style);
		
		// layout
		this.setLayout(new FillLayout());

		// initialize controls
		initializeControls(this);

	}
	
	/**
	 * Called once from the constructor; the sorter must exist before setDataTable runs, because
	 * initializeTableColumns calls it.
	 */
	private void initializeControls(Composite parent) {
		
		// create table viewer for a specific style
 		tableViewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);

 		// get table from table viewer
		table = tableViewer.getTable();

		// input, label, sorter providers
		tableViewer.setContentProvider(new DataTableContentProvider());
		// Stored, not only handed to the viewer, because copying calls getColumnText on it
		// directly.
		dataTableLabelProvider = new DataTableLabelProvider();
		tableViewer.setLabelProvider(dataTableLabelProvider);

		// Header clicks later call doSort with a column index on this sorter.
		dataTableViewerSorter = new DataTableViewerSorter(table);
        tableViewer.setSorter(dataTableViewerSorter);
				
        // various settings
		table.setHeaderVisible(true);
        table.setLinesVisible(true);
        
        // key down event
        table.addListener(SWT.KeyDown, new Listener() {
        	// Either the Ctrl or the Command modifier counts, and the key code is compared with
        	// the lowercase 'c' character.
        	public void handleEvent(Event event) {
				// Ctrl+C (copy selected values to clipboard)
        		if (((event.stateMask & SWT.CTRL) != 0 || (event.stateMask & SWT.COMMAND) != 0)
        			&& event.keyCode == 'c') {
        			// Only DataRow elements of the selection are collected; with nothing selected
        			// the list is empty and the clipboard is left alone.
        			List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(tableViewer.getSelection(), DataRow.class);
        			if (selectedRows.size() > 0) {
        				copyRowsToClipboard(selectedRows);
        			}
        		}
        	}
        });
        
        // mouse down event
        table.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// right mouse button
				if (event.button == 3) {
					if (contextMenu != null) {
						contextMenu.dispose();
					}
					// The menu is shown even when nothing is selected; in that case no item is
					// added to it.
					contextMenu = new Menu(table);		
					
					// Final so the item's listener copies the rows that were selected when the
					// menu opened, not the selection at click time.
					final List<DataRow> selectedRows  = SelectionHelper.getSelectedObjects(tableViewer.getSelection(), DataRow.class); 
					if (selectedRows.size() > 0) {
						MenuItem itemCopyRow = new MenuItem(contextMenu, SWT.PUSH);
						// Singular or plural label chosen by selection size.
						itemCopyRow.setText(selectedRows.size() > 1 ? 
								Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_xmsg :
								Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW_xmsg);			
						itemCopyRow.setImage(DataExplorerIcons.Small.getCopy(true));
						itemCopyRow.addSelectionListener(new SelectionAdapter() {
			                public void widgetSelected(SelectionEvent e) {
			                	copyRowsToClipboard(selectedRows);
			                }
			            });						
					}
					
					// show menu
					Point location = table.toDisplay(event.x, event.y);
					// Event coordinates are relative to the table and are converted to display
					// coordinates before the menu is placed.
					contextMenu.setLocation(location.x, location.y);
					contextMenu.setVisible(true);
				}
			}
		});

        // double click event
        table.addListener(SWT.MouseDoubleClick, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// get selected table item
				Point location = new Point(event.x, event.y);
				// Finds the row under the pointer; a double click below the last row gives null
				// and does nothing.
				TableItem item = table.getItem(location);
				if (item != null) {
					DataRow dataRow = (DataRow)item.getData();
					// The item does not say which cell was hit, so the column is found from the x
					// position; -1 means x fell outside every column.
					int colIndex = getColumnIndex(item, location.x);
					if (colIndex >= 0) {
						Object data = dataRow.getValue(colIndex);
						if (data instanceof Member) {
							// open properties dialog for Member values						
							Member member = (Member)data;
							PropertiesDialog dlg = new PropertiesDialog(table.getShell(), member.getProperties());
							dlg.open();							
						}
						else {
							// open a simple text dialog for other values
				           	TextDialog dlg = new TextDialog(table.getShell(), dataTable.getColumn(colIndex).getName(), String.valueOf(data));
				           	dlg.open();							
						}
					}
				}
			}
        });
        
        // layout
        parent.setLayout(new FormLayout());
        // Attaches the table at 0% and 100% on all four sides so it fills the composite.
        FormData data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.bottom = new FormAttachment(100, 0);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        table.setLayoutData(data);
	}
	
	/**
	 * Passing -1 first resets the sort column, which DataTableViewerSorter.doCompare treats as no
	 * ordering, so an index from the old columns is not applied to the new ones.
	 */
	private void initializeTableColumns(DataTable dataTable) {
		
		dataTableViewerSorter.doSort(-1);

		// dispose available columns
		for (TableColumn col : this.table.getColumns()) {
			// Old columns are disposed even for a null table, so a null input leaves a table with
			// no columns.
			col.dispose();
		}		
			
		if(dataTable != null) {
			for(int i = 0; i < dataTable.getColumnsCount(); i++) {
				DataColumn dataColumn = dataTable.getColumn(i);
				String colName = dataColumn.getName();
				
				// Numeric columns are right-aligned; other columns use the default alignment.
				int columnStyle = DataTableHelper.isNumericColumn(dataColumn) ? SWT.RIGHT : SWT.NONE;

				TableColumn tableColumn = new TableColumn(table, columnStyle);
				tableColumn.setText(colName != null ? colName : ""); //$NON-NLS-1$
				tableColumn.setImage(DataExplorerHelper.getJavaTypeImage(dataTable.getColumn(i).getDataType()));
				tableColumn.setMoveable(true);
				
				// add column selection listener for sorting  
                final int columnIndex = i;
                // Each listener captures its own i, so a header click sorts by the column's
                // creation position even after the user moves it, then refreshes the viewer to
                // apply the order.
                tableColumn.addSelectionListener(new SelectionAdapter() {
                	public void widgetSelected(SelectionEvent e) {
                		dataTableViewerSorter.doSort(columnIndex);
                		tableViewer.refresh();
                	}
                });
				
				tableColumn.pack();
			}
		}
	}
	
	/**
	 * Checks each cell's bounds from left to right and returns the first column whose span holds
	 * x, with the right edge exclusive; with columns at 0–99 and 100–179, x=120 gives 1 and x=180
	 * gives -1.
	 */
	private int getColumnIndex(TableItem item, int x) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			Rectangle rect = item.getBounds(i);
			if (x >= rect.x && x < rect.x + rect.width) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Joins cells with ';' and rows with CRLF, with no trailing separator; two rows of two cells
	 * give "a;b\r\nc;d". Cell text comes from the label provider, so Member indentation and
	 * formatter output are copied as they are shown.
	 */
	private void copyRowsToClipboard(List<DataRow> rows) {
		StringBuilder sb = new StringBuilder();
		
		// iterate over selected rows
		for (int row = 0; row < rows.size(); row++) {
			DataRow dataRow = rows.get(row);
			
			// iterate over various columns
			String cellText;
			for (int col = 0; col < dataTable.getColumnsCount(); col++) {
				cellText = dataTableLabelProvider.getColumnText(dataRow, col);
				
				// format Time or Date
				Class<?> type = dataTable.getColumn(col).getDataType();
				// Exact class equality: only columns typed exactly as java.sql.Time or
				// java.util.Date are reformatted, not other subclasses of Date.
				if(type.equals(Time.class) || type.equals(Date.class)){
					cellText = DataPreviewUtil.formatColumnValue(cellText, col, dataTable);		
				}
				
				sb.append(cellText);
				// append separator if it's not the last column
				if (col != dataTable.getColumnsCount() - 1) {
					sb.append(";");
				}
			}	
			// append newline if it's not the last row, nothing if it is
			if (row != rows.size() - 1) {
				sb.append("\r\n");
			}
		}		
		// add text to clipboard
		Clipboard clipboard = new Clipboard(table.getDisplay());
		// The clipboard handle is created for this one copy and disposed as soon as its contents
		// are set.
		clipboard.setContents(new Object[] { sb.toString() }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}
	
	/*
	 * public interface
	 */
	public DataTable getDataTable() {
		return dataTable;
	}

	/**
	 * Redraw stays off while columns are rebuilt and input is replaced, so the intermediate state
	 * is not painted. A null table becomes an empty array as input, which shows no rows.
	 */
	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;

		// disable redraws of table 
		table.setRedraw(false);

		initializeTableColumns(dataTable);
		if(dataTable != null) {
			tableViewer.setInput(dataTable);
		}
		else {
			tableViewer.setInput(new Object[0]);
		}
		
		// enable redraws of table
		table.setRedraw(true);
	}
	
	public DataTableFormatter getFormatter() {
		return dataTableLabelProvider.getFormatter();
	}

	/**
	 * Forwards to the label provider, which uses DefaultDataTableFormatter while this is null.
	 */
	public void setFormatter(DataTableFormatter formatter) {
		dataTableLabelProvider.setFormatter(formatter);
	}

}
