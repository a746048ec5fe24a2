/*
 * Renders a DataTable into a Grid as a precomputed CellInfo matrix, with a header row above the
 * data rows. setDataTable stores the table and calls updateCells, which builds the matrix with
 * getCellInfos, passes it to the grid and packs its columns and rows. In HIERARCHICAL mode, a
 * value that repeats down a column is left blank unless a column to its left showed new text in
 * the same row, so runs look like single spanning cells. The display mode and formatter are read
 * only while the matrix is built, so changing them shows only after the next setDataTable call.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.dialogs.PropertiesDialog;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.cubeview.CellInfo;
import com.sap.ui.controls.swt.composites.cubeview.Grid;
import com.sap.ui.controls.swt.composites.cubeview.IGridListener;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Class which displays a DataTable in a grid with spanning
 */
public class DataTableGridComposite extends Composite {

	public static enum HierarchicalDisplayMode {
		FLAT,			// each column is displayed in one separate table column 
		HIERARCHICAL	// Member values are displayed hierarchically - with cells spanning
	}

	private DataTable dataTable = null;
	private DataTableFormatter formatter = null;
	
	/**
	 * Default mode blanks repeated values; FLAT writes every value.
	 */
	private HierarchicalDisplayMode hierarchicalDisplayMode = HierarchicalDisplayMode.HIERARCHICAL;
		
	private Grid grid = null;

	/**
	 * Pixels of indent per Member level; level index 2 gives 30.
	 */
	private static final int LEVEL_WIDTH = 15;
	
	/*
	 * Constructor
	 */
	public DataTableGridComposite(Composite parent, int style) {
		super(parent, style);

		// layout
		setLayout(new FormLayout());

		// initialize controls
		grid = new Grid(this, SWT.NONE);
		// The grid takes the parent's background color.
		grid.setBackground(parent.getBackground());
		grid.setHorizontalGridLinesVisible(false);
		grid.setVerticalGridLinesVisible(false);
		grid.addGridListener(new IGridListener() {

			@Override
			public void selectionChanged(int rowIndex, int columnIndex) {
			}

			@Override
			public void cellClicked(int rowIndex, int columnIndex) {
			}

			@Override
			public void cellDoubleClicked(int rowIndex, int columnIndex) {
				// Row 0 is the header row, so a double click on the first header cell repacks
				// every column and row.
				if(rowIndex == 0 && columnIndex == 0) {
					grid.packAllColumns();
					grid.packAllRows();
				}
				else {
					// An index of -1 means the click was outside the cells and is ignored.
					if(columnIndex != -1 && rowIndex != -1) {
						CellInfo cellInfo = grid.getCellInfo(rowIndex, columnIndex); 
						// getCellInfos attaches a Member only to the first cell of a run, so
						// blanked repeats open nothing.
						if(cellInfo != null && cellInfo.getData() instanceof Member) {
							Member member = (Member)cellInfo.getData();
							PropertiesDialog dlg = new PropertiesDialog(getShell(), member.getProperties());
							dlg.open();	
						}
					}
				}
			}
			
		});

		// Stretches the grid over the whole composite.
		FormData data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.bottom = new FormAttachment(100, 0);
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        grid.setLayoutData(data);
		
		// Drops the table reference when the widget is disposed.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dataTable = null;
			}
		});
	}
	
	/*
	 * internal helper methods
	 */
	protected CellInfo[][] getCellInfos(DataTable dataTable) {

		// One extra row holds the column headers, so data row r is stored at matrix row r+1.
		CellInfo[][] cellInfos = new CellInfo[dataTable.getRowCount() + 1][dataTable.getColumnsCount()];
		
		// column headers
		for(int colIndex = 0; colIndex < dataTable.getColumnsCount(); colIndex++) {
			DataColumn dataColumn = dataTable.getColumn(colIndex);
			
			CellInfo cellInfo = new CellInfo();
			cellInfo.setTopBorderWidth(1);
			cellInfo.setLeftBorderWidth(1);
			cellInfo.setBackgroundColor(Colors.ListSelection.getRGB());
			cellInfo.setForegroundColor(Colors.ListSelectionText.getRGB());
			cellInfo.setFont(Fonts.getDefaultBoldFont());
			cellInfo.setSelectable(false);
			cellInfo.setText(dataColumn.getName());

			cellInfos[0][colIndex] = cellInfo;
		}
		
		// rows
		boolean previousColumnDifferent;
		// Text last written in each column; a cell is left blank when its text equals this entry
		// and no earlier column in the row showed new text.
		String[] lastHeaders = new String[dataTable.getColumnsCount()];
		
		previousColumnDifferent = hierarchicalDisplayMode != HierarchicalDisplayMode.HIERARCHICAL;
		for(int rowIndex = 0; rowIndex < dataTable.getRowCount(); rowIndex++) {
			// Reset for every row. In FLAT mode it starts true, so every value is written. In
			// HIERARCHICAL mode it starts false and turns true once a column shows new text, so
			// later columns of that row show theirs. Rows (A,x),(A,y),(B,y) give A,x / blank,y /
			// B,y.
			previousColumnDifferent = hierarchicalDisplayMode != HierarchicalDisplayMode.HIERARCHICAL;
			for(int colIndex = 0; colIndex < dataTable.getColumnsCount(); colIndex++) {
				DataColumn dataColumn = dataTable.getColumn(colIndex);
				DataRow row = dataTable.getRow(rowIndex);

				// every cell has left  border
				CellInfo cellInfo = new CellInfo();
				cellInfo.setLeftBorderWidth(1);
				
				// last column has right border
				if(colIndex == dataTable.getColumnsCount() - 1) {
					cellInfo.setRightBorderWidth(1);
				}
				// last row has bottom border
				if(rowIndex == dataTable.getRowCount() - 1) {
					cellInfo.setBottomBorderWidth(1);
				}
				
				// Member aware visual settings
				if(dataColumn.getDataType() == Member.class) {
					Member member = (Member)row.getValue(colIndex);
					
					cellInfo.setBackgroundColor(ColorScheme.getCurrent().primaryArea1);
					cellInfo.setFont(Fonts.getDefaultBoldFont());
					// A null Member leaves the cell empty and lastHeaders unchanged.
					if(member != null) {
						String caption = member.getCaption();
						if(!caption.equals(lastHeaders[colIndex]) || previousColumnDifferent) {
							cellInfo.setText(caption);
							cellInfo.setData(member);
							cellInfo.setTopBorderWidth(1);
							cellInfo.setVAlignement(VerticalAlignment.CENTER);
							cellInfo.setLeftBorderWidth(1);
							// Indents the caption by Member level.
							cellInfo.setHIndent(LEVEL_WIDTH * member.getLevelIndex());
							lastHeaders[colIndex] = caption;
							previousColumnDifferent = true;
						}
					}
				}
				else {
					Object data = row.getValue(colIndex);

					// Uses the set formatter, or the default one while none is set.
					String text = formatValue(dataColumn, data);
					
					// Numeric columns are right-aligned.
					if(DataTableHelper.isNumericColumn(dataColumn)) {
						cellInfo.setHAlignment(HorizontalAlignment.RIGHT);
					}
					
					// A null value gets a gray background and a top border, and updates neither
					// lastHeaders nor the flag; a value after the null that equals the one before
					// it is still blanked.
					if(data != null) {
						cellInfo.setBackgroundColor(Colors.White.getRGB());
						if(!text.equals(lastHeaders[colIndex]) || previousColumnDifferent) {
							cellInfo.setText(text);
							lastHeaders[colIndex] = text;
							cellInfo.setTopBorderWidth(1);
							previousColumnDifferent = true;
						}
					}
					else {
						cellInfo.setBackgroundColor(new RGB(236, 236, 236));
						cellInfo.setTopBorderWidth(1);
					}
				}
				
				cellInfos[rowIndex + 1][colIndex] = cellInfo;
			}
		}

		return cellInfos;
	}
	
	protected String formatValue(DataColumn dataColumn, Object value) {
		DataTableFormatter currentFormatter = formatter != null ? formatter : DefaultDataTableFormatter.getInstance();
		return currentFormatter.format(dataColumn, value);
	}
		
	/**
	 * Returns the first column where the two rows differ by DataTableHelper.equalsValues, or -1
	 * when every value is equal.
	 */
	protected int getFirstDifferentColumnIndex(DataTable table, DataRow row1, DataRow row2) {
		for(int i = 0; i < table.getColumnsCount(); i++) {
			if(!DataTableHelper.equalsValues(row1.getValue(i), row2.getValue(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Needs a non-null dataTable; setDataTable calls this only in that case. The header row height
	 * is fixed at 24 after packing.
	 */
	protected void updateCells() {
		CellInfo[][] cellInfos = getCellInfos(dataTable);
		grid.setCellInfos(cellInfos);
		grid.packAllColumns();
		grid.packAllRows();
		grid.setRowHeight(0, 24);
	}
	
	/*
	 * public interface
	 */
	public DataTable getDataTable() {
		return dataTable;
	}

	/**
	 * A null table clears the grid's cells; layout runs in both cases.
	 */
	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
		if(grid != null) {
			if(dataTable != null) {
				updateCells();
			}
			else {
				grid.setCellInfos(null);
			}
		}
		layout();
	}

	public HierarchicalDisplayMode getHierarchicalDisplayMode() {
		return hierarchicalDisplayMode;
	}

	/**
	 * Applied the next time setDataTable rebuilds the cells.
	 */
	public void setHierarchicalDisplayMode(HierarchicalDisplayMode hierarchicalDisplayMode) {
		this.hierarchicalDisplayMode = hierarchicalDisplayMode;
	}

	public DataTableFormatter getFormatter() {
		return formatter;
	}

	/**
	 * Applied the next time setDataTable rebuilds the cells; null means DefaultDataTableFormatter.
	 */
	public void setFormatter(DataTableFormatter formatter) {
		this.formatter = formatter;
	}

}
