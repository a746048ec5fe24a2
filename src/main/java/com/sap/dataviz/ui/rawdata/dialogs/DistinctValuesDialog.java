package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.util.DataTableDefaultComparator;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.datatable.DataTableContentProvider;
import com.sap.dataviz.ui.rawdata.datatable.DataTableLabelProvider;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog to display distinct columns values.
 */
public class DistinctValuesDialog extends Dialog {
  // UI
  private final Button radioTable = null;
  private Composite stackComposite = null;
  private StackLayout stackLayout = null;
  private TableViewer tableViewer = null;
  private Table table = null;
  private DistinctValuesViewerSorter sorter = null;
  private CLabel labelCount = null;
  private Button buttonClose = null;
  /** Table with columns: data Value, Count */
  private DataTable distinctDataTable = null;
  /** Number of table rows (need for percentage) */
  private int rowCount = 0;
  /** true if the distinct values table is a partial result and there are further distinct values which are not displayed */
  private boolean partialResult = false;
  
  /**
   * Class constructor specifying the shell parent of the dialog
   * @param parentShell parent of the dialog
   */
  public DistinctValuesDialog(Shell parentShell) {
    // Callers must set the table with setDataTable or setDistinctDataTable before opening, because
    // the controls read it once when they are created.
    super(parentShell);
    // The dialog is resizable; the resize listener on the table re-packs the columns to the new
    // width.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }
  
  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    applyDialogFont(composite);
    // Dialog units are set up before the controls are built. The layout comes last because it
    // attaches to those controls and measures the close button.
    initializeDialogUnits(composite);
    initializeControls(composite);
    initializeLayout(composite);
    
    return composite;
  }
  
  @Override
  protected Point getInitialSize() {
    return new Point(400, 400);
  }
  
  private void initializeControls(final Composite parent) {
    // Set dialog title
    // TODO consider column/value null
    final String title;
    // Column 0 of the distinct table is the value column, so its name is the one in the title.
    if (distinctDataTable != null && distinctDataTable.getColumnsCount() > 0) {
      title = NLS.bind(Messages.DISTINCT_VALUE_DIALOG_TITLE_xmsg, distinctDataTable.getColumn(0).getName());
    } else {
      title = Messages.DISTINCT_VALUE_DIALOG_TITLE2_xmsg;
    }
    getShell().setText(title);

    // Create composite with stack layout
    stackComposite = new Composite(parent, SWT.NONE);
    stackLayout = new StackLayout();
    stackComposite.setLayout(stackLayout);

    // Table Viewer
    tableViewer = new TableViewer(stackComposite, SWT.VIRTUAL | SWT.BORDER);
    tableViewer.setLabelProvider(new DataTableLabelProvider());
    tableViewer.setContentProvider(new DataTableContentProvider());
    table = tableViewer.getTable();
    table.setHeaderVisible(true);
    stackLayout.topControl = table;
    // keyUp handler for Ctrl+C
    table.addListener(SWT.KeyUp, new Listener() {

      @Override
      public void handleEvent(Event event) {
        // check if Ctrl+C or Ctrl+c is pressed
        if ((event.stateMask == SWT.CTRL) && (event.keyCode == 'c')
            || (event.stateMask == SWT.CTRL) && (event.keyCode == 'C')) {
          int selectionIndex = table.getSelectionIndex();
          if (selectionIndex >= 0) {
            copyCellToClipboard(table.getItem(selectionIndex));
          }
        }

      }
    });

    // MouseDown handler for right mouse button menu
    table.addListener(SWT.MenuDetect, new Listener() {

      @Override
      public void handleEvent(Event event) {
        // A fresh menu is built for each right click and disposed at the end of this handler.
        Menu menu = new Menu(table);
        MenuItem menuItem = new MenuItem(menu, SWT.PUSH);

        Rectangle clientArea = table.getClientArea();
        Point pt = table.toControl(event.x, event.y);
        // Walks rows from the top visible one and stops at the first row outside the client area,
        // so only visible rows are hit-tested.
        int index = table.getTopIndex();
        check: while (index < table.getItemCount()) {
          boolean visible = false;
          final TableItem item = table.getItem(index);
          // Only column 0 (Value) is tested, so the copy entry appears only when clicking on a
          // value cell.
          for (int i = 0; i < 1; i++) {
            Rectangle rect = item.getBounds(i);
            if (rect.contains(pt)) {
              menuItem.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_Value_xmsg);
              menuItem.setImage(DataExplorerIcons.Small.getCopy(true));
              menuItem.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                  copyCellToClipboard(item);
                }
              });
              menu.setLocation(event.x, event.y);
              menu.setVisible(true);
            }
            if (!visible && rect.intersects(clientArea)) visible = true;
          }
          if (!visible) break check;
          index++;
        }
        // Runs a nested event loop while the menu is open. If no value cell was hit, the menu was
        // never shown, so this exits at once and the empty menu is disposed.
        while (!menu.isDisposed() && menu.isVisible()) {
          if (!parent.getDisplay().readAndDispatch()) parent.getDisplay().sleep();
        }
        menu.dispose();
      }
    });

    
    // TableColumn1 Value
    TableColumn colValue = new TableColumn(table, SWT.NONE);
    colValue.setText(Messages.DISTINCT_VALUE_DIALOG_COL_VALUE_xmsg);
    colValue.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        sorter.doSort(0);
        tableViewer.refresh();
      }
    });
    // TableColumn2 Count
    TableColumn colCount = new TableColumn(table, SWT.NONE);
    colCount.setText(Messages.DISTINCT_VALUE_DIALOG_COL_COUNT_xmsg);
    colCount.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        sorter.doSort(1);
        tableViewer.refresh();
      }
    });

    // TableColumn3 Percent
    final TableColumn colPercent = new TableColumn(table, SWT.NONE);
    colPercent.setText(Messages.DISTINCT_VALUE_DIALOG_COL_DISTRIBUTION_xmsg);
    colPercent.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        sorter.doSort(2);
        tableViewer.refresh();
      }
    });

    // Initialize with column 1 sorted descending
    table.setSortColumn(colCount);
    table.setSortDirection(SWT.DOWN);
    // Paint function for 3rd column = percent bar
    table.addListener(SWT.PaintItem, new Listener() {
      @Override
      public void handleEvent(Event event) {
        if (event.index == 2) { // column 3 = percent
          GC g = event.gc;
          TableItem item = (TableItem) event.item;
          DataRow dataRow = (DataRow) item.getData();
          int w = colPercent.getWidth();
          // Column 1 holds the count. It is divided by the number of source rows, e.g. 25 of 200
          // rows gives 0.125, drawn as a bar and the text "12.5 %".
          double value = DataTableHelper.getDouble(dataRow.getValue(1));
          double percentage = value / rowCount;

          // The GC is shared with the rest of the row painting, so its colours are restored after
          // drawing.
          Color oldForeground = g.getForeground();
          Color oldBackground = g.getBackground();

          GraphicsHelper.drawProgressBar(g, new Rectangle(event.x, event.y + 1, w - 1, event.height - 2),
              percentage, new RGB(0xAA, 0xAA, 0xAA), true);
          String text = String.format("%.1f %%", percentage * 100); //$NON-NLS-1$
          Point size = event.gc.textExtent(text);
          int offset = Math.max(0, (event.height - size.y) / 2);
          g.setForeground(Colors.Black);
          // Centres the text horizontally in the column and vertically in the row.
          g.drawText(text, event.x + (colPercent.getWidth() - size.x) / 2, event.y + offset, true);

          g.setForeground(oldForeground);
          g.setBackground(oldBackground);
        }
      }
    });

    table.addControlListener(new ControlAdapter() {
      @Override
      public void controlResized(ControlEvent e) {
        // Columns are only re-packed while the table is the visible stack control.
        if (stackLayout.topControl == table) packColumns();
      }
    });
    
    sorter = new DistinctValuesViewerSorter();
    tableViewer.setSorter(sorter);
    // Distinct values found
    labelCount = new CLabel(parent, SWT.NONE);
    labelCount.setImage(DataExplorerIcons.Small.getViewData(true));
    labelCount.setFont(Fonts.getDefaultBoldFont());
    // Button Close
    buttonClose = new Button(parent, SWT.NONE);
    buttonClose.setText(Messages.DISTINCT_VALUE_DIALOG_BTN_CLOSE_xmsg);
    buttonClose.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        close();
      }
    });

    // Without a table, the viewer stays empty and the count label has no text.
    if (distinctDataTable != null) {
      tableViewer.setInput(distinctDataTable);
      if (partialResult) {
        labelCount.setText(NLS.bind(Messages.DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_PARTIAL_RESULT_xmsg, distinctDataTable.getRowCount()));
      } else {
        labelCount.setText(NLS.bind(Messages.DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_xmsg, distinctDataTable.getRowCount()));
      }
    }
  }
  
  private void initializeLayout(final Composite parent) {
    parent.setLayout(new FormLayout());

    FormData data = new FormData();
    // Table Stack Layout / Composite
    data.left = new FormAttachment(0, 10);
    data.right = new FormAttachment(100, -10);
    data.top = new FormAttachment(radioTable, 5);
    data.bottom = new FormAttachment(buttonClose, -5);
    stackComposite.setLayoutData(data);
    // Label distinct values found
    data = new FormData();
    data.left = new FormAttachment(0, 10);
    data.bottom = new FormAttachment(100, -10);
    labelCount.setLayoutData(data);
    // Button Close
    data = new FormData();
    data.right = new FormAttachment(100, -10);
    // The close button is at least 80 pixels wide, or wider if its label needs it.
    data.width = Math.max(80, buttonClose.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
    data.bottom = new FormAttachment(100, -10);
    buttonClose.setLayoutData(data);
  }
  
  /**
   * Gives the right 2 columns fixed widths and the rest of the width to the left column.
   */
  private void packColumns() {
    // Value gets whatever Count (70) and Distribution (100) leave, e.g. a client width of 380
    // gives 210.
    Rectangle rect = table.getClientArea();
    table.getColumn(0).setWidth(rect.width - 170); // Value
    table.getColumn(1).setWidth(70); // Count
    table.getColumn(2).setWidth(100); // Distribution
  }

  /**
   * Sorts the rows by the selected column; the distribution column is sorted by the count.
   */
  public class DistinctValuesViewerSorter extends ViewerSorter {

    /**
     * -1 means no header has been clicked yet; compare then returns 0 and the rows keep the order
     * they were given.
     */
    private int columnIndex = -1;
    private boolean ascending = true;
    private final DataTableDefaultComparator comparator = new DataTableDefaultComparator();

    public void doSort(int column) {
      // Clicking the current column again flips the direction; a new column always starts
      // ascending. The first click on Count therefore switches it from descending to ascending.
      if (columnIndex == column) {
        ascending = !ascending;
        table.setSortColumn(table.getColumn(column));
        table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
      } else {
        columnIndex = column;
        ascending = true;
        table.setSortColumn(table.getColumn(column));
        table.setSortDirection(ascending ? SWT.UP : SWT.DOWN);
      }
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
      int rc = 0;
      int index = columnIndex;
      // Distribution is derived from Count, so sorting by it compares the counts.
      if (index == 2) index = 1;
      if (index >= 0) {
        DataRow dataRow1 = (DataRow) e1;
        DataRow dataRow2 = (DataRow) e2;
        // Get column of current data row
        Object objectToCompare1 = dataRow1.getValue(index);
        Object objectToCompare2 = dataRow2.getValue(index);

        rc = comparator.compare(objectToCompare1, objectToCompare2);
      }
      if (!ascending) rc = -rc;
      return rc;
    }
  }

  /**
   * @return the distinct values table (with columns: Value, Count)
   */
  public DataTable getDistinctDataTable() {
    return distinctDataTable;
  }

  /**
   * Set the data table and a list of rows of this datatable. The distinct values for the specified column in the specified list of rows are
   * taken.
   * 
   * @param dataTable the data table
   * @param rows list of rows
   * @param columnIndex the index of the column in which the distinct values are to be found
   */
  public void setDataTable(DataTable dataTable, List<? extends DataRow> rows, int columnIndex) {
    if (dataTable == null) {
      throw new IllegalArgumentException("dataTable cannot be null"); //$NON-NLS-1$
    }
    if ((columnIndex < 0) || (columnIndex >= dataTable.getColumnsCount())) {
      throw new IllegalArgumentException("columnIndex must be between 0 and the number of table columns"); //$NON-NLS-1$
    }
    distinctDataTable = DataTableHelper.getDistinctValuesTable(dataTable, rows, columnIndex);
    // The percentage base is the number of rows examined, not the number of distinct values.
    rowCount = rows.size();
    // Sort table initially (Count column descending)
    DataTableHelper.sortDataTable(distinctDataTable, 1, false);
  }
  
  /**
   * Sets an already computed distinct values table.
   * 
   * @param distinctDataTable table with the columns Value, Count
   */
  public void setDistinctDataTable(DataTable distinctDataTable) {
    if (distinctDataTable == null) {
      throw new IllegalArgumentException("distinctDataTable cannot be null"); //$NON-NLS-1$
    }
    if (distinctDataTable.getColumnsCount() != 2) {
      throw new IllegalArgumentException("distinctDataTable must have two columns"); //$NON-NLS-1$
    }
    this.distinctDataTable = distinctDataTable;
    // With a precomputed table the base is the sum of the counts. The cast truncates any fraction.
    rowCount = (int) DataTableHelper.getSumValue(distinctDataTable, 1);
    DataTableHelper.sortDataTable(distinctDataTable, 1, false);
  }

  /**
   * @return true if the distinct values table is a partial result and there are further distinct values which are not displayed
   */
  public boolean isPartialResult() {
    return partialResult;
  }

  /**
   * @param partialResult true if the distinct values table is a partial result and there are further distinct values which are not displayed
   */
  public void setPartialResult(boolean partialResult) {
    this.partialResult = partialResult;
  }

  /**
   * Copies the selected value into the clipboard
   * 
   * @param item Item to be processed
   */
  private void copyCellToClipboard(TableItem item) {
    final StringBuilder sb = new StringBuilder();

    // TableItem.getText() returns column 0, so only the value is copied, followed by CRLF.
    sb.append(item.getText());

    sb.append("\r\n"); //$NON-NLS-1$
    Clipboard clipboard = new Clipboard(table.getDisplay());
    clipboard.setContents(new Object[] { sb.toString() }, new Transfer[] { TextTransfer.getInstance() });
    // The clipboard handle is released right after the contents are set.
    clipboard.dispose();
  }
}
