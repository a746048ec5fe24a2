/*
 * Shows the rows of a query result in a virtual SWT table, with a search field, an add-filter
 * drop-down, an export menu and a filter panel, all inside a horizontal splitter. setOutline
 * builds the columns and the list of column query objects. refresh then builds a Query from that
 * list, the filter panel, the search text and the table's sort column, and runs it through a
 * QueryExecutorManager whose callbacks fill the viewer and re-enable the UI. Keyboard shortcuts on
 * a TableCursor and the context menus add or remove quick filters, run a distinct-values count
 * query, open cell details or copy data to the clipboard. Search, filter and sort changes notify
 * the registered listeners, so outside code can save and restore the state through
 * getRawDataDefinition and setRawDataDefinition.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.adt.util.ui.AdtUtilUiPlugin;
import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataProviderException;
import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.dataprovider.QueryResult;
import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;
import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.DimensionResultObject;
import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.core.query.LogicalOperatorFilterNode;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.core.query.SortDirection;
import com.sap.dataviz.core.query.SortObject;
import com.sap.dataviz.core.util.StringMatcher;
import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.LogEntry;
import com.sap.dataviz.ui.rawdata.QueryExecutorManager;
import com.sap.dataviz.ui.rawdata.QueryExecutorProgressComposite;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.QueryResultExtension;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.datatable.DataTableContentProvider;
import com.sap.dataviz.ui.rawdata.dialogs.DistinctValuesDialog;
import com.sap.dataviz.ui.rawdata.dialogs.HanaTableCellDetailDialog;
import com.sap.dataviz.ui.rawdata.dialogs.PropertiesDialog;
import com.sap.dataviz.ui.rawdata.exporters.DataTableExporter;
import com.sap.dataviz.ui.rawdata.filter.FilterResultObject;
import com.sap.dataviz.ui.rawdata.filter.FiltersCompositeListener;
import com.sap.dataviz.ui.rawdata.filter.FiltersFlatComposite;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.SearchText;
import com.sap.ui.controls.swt.dialogs.TextDialog;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.formatting.KeyFormatterFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

public class RawDataComposite extends org.eclipse.swt.widgets.Composite {
	
	/**
	 * Set by setOutline. refresh and the add-filter drop-down do nothing while it is still null.
	 */
	private Outline outline;
	/**
	 * Query objects of the shown columns, in the order the columns were created. The label
	 * provider holds this same list object, and column indexes from the table cursor are used as
	 * indexes into it.
	 */
	private List<QueryObject> dimensionQueryObjects;
	/**
	 * Query objects offered for filtering. Only the first setOutline call fills it; later calls
	 * keep it until resetFilterQueryObjects or setFilterValues replaces it. addColumnFilter and
	 * the refresh summary read it without a null check, so it must be set before they run.
	 */
	private List<QueryObject> filterQueryObjects = null;
	private QueryExecutor queryExecutor;
	private DataTableExporter[] dataTableExporters;
	private RawDataContextMenuContributor contextMenuContributor;
	private IDataPreviewAssociationHelper associationHelper;
	/**
	 * Row limit that refresh passes to executeQuery. The distinct-values query uses its own fixed
	 * limit instead.
	 */
	private int maxRows = 1000;
	
	/**
	 * Notified in registration order whenever search, filters or sort change;
	 * addRawDataCompositeListener keeps out duplicates.
	 */
	private final List<RawDataCompositeListener> rawDataCompositeListeners = new ArrayList<RawDataCompositeListener>();

	/**
	 * Replaced by each refresh or distinct-values request, so abort cancels only the most recently
	 * started query.
	 */
	private QueryExecutorManager queryExecutorManager;
	private Query query;
	private DataTable dataTable;
	
	private List<LogEntry> logEntries = new ArrayList<>();

	/**
	 * Null while the search text is empty; otherwise updateSearchResultsHighlight uses it to mark
	 * matching cells.
	 */
	private StringMatcher matcher;
	
	private QueryExecutorProgressComposite progressComposite;
	private SplitterForm horizontalSplitterForm; 	

	private Composite mainComposite; 	
	
	private SearchText textFilter; 	
	private CLabel labelRowCount; 	
	private ToolBar toolBarTools;
	private ToolItem itemFilter; 	
	private ToolItem itemExport; 	
	private Label labelSeparator; 
	private TableViewer tableViewer;
	
	private final RawDataLabelProvider labelProvider;	
	
	private Table table; 
	/**
	 * Tracks the current cell. Its row and column are what the shortcuts, the cell menu and the
	 * copy actions work on.
	 */
	private TableCursor tableCursor;
	
	private EditorPanel panelFilters; 	
	private FiltersFlatComposite filtersComposite; 	
	/**
	 * When true, quick filters, distinct values, the header menu and column sorting are not
	 * offered, and initializeTableColumns shows every column.
	 */
	private boolean isSQLConsole = false;
	
	protected Menu contextMenu;
	protected RawDataDataExplorerItem rawDataDataExplorerItem;
	
	/**
	 * These three keystrokes are only shown as accelerator text on cell menu items; the cursor's
	 * KeyDown listener handles the keys themselves by checking CTRL or COMMAND with the lower-case
	 * letters.
	 */
	private static final KeyStroke ACCELERATOR_F = KeyStroke.getInstance(SWT.MOD1, 'F');
	private static final KeyStroke ACCELERATOR_J = KeyStroke.getInstance(SWT.MOD1, 'J');
	private static final KeyStroke ACCELERATOR_D = KeyStroke.getInstance(SWT.MOD1, 'D');
	
	/**
	 * Columns with this name are hidden at zero width after each refresh, left out of exports and
	 * of the add-filter menu, and read by showCellCopyDialog when this is the last column.
	 */
	private static final String AMDP_DEBUGGER_TECHNICAL_ROW_ID = "_rowId__";
	/**
	 * Property name that getColType looks for, ignoring case.
	 */
	private final String PROPERTY_COLUMN_TYPE = "Col type";
	private ToolBar  toolBarExport;
	/**
	 * Value of the cell that the last quick filter menu or shortcut was built for. The quick
	 * filter menu listener reads this field when it is clicked, not a copy taken when the menu was
	 * built.
	 */
	private Object columnValue;
	
	public RawDataComposite(Composite parent, int style, DataTableExporter[] exporters) {
		super(parent, style);
		
		this.dataTableExporters = exporters;
		this.labelProvider = new RawDataLabelProvider();
		
		// Cancels a running query and drops every reference the composite holds so it can be
		// collected once disposed. The log list is set to null here, so getLogEntries returns null
		// after disposal; the query callbacks that come later check isDisposed.
		this.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				abort();
				
				if (contextMenu != null) {
					contextMenu.dispose();
				}
				contextMenu = null;
				
				queryExecutorManager = null;
				queryExecutor = null;
				query = null;
				outline = null;
				matcher = null;
				dataTable = null;
				dataTableExporters = null;
				logEntries.clear();
				logEntries = null;
				tableViewer = null;
				filtersComposite = null;
				panelFilters = null;
				textFilter = null;
				progressComposite = null;
				filterQueryObjects = null;
			}
		});		
		
		// The dispose listener is registered before the widgets exist. It relies only on null
		// checks and field resets, so disposal during construction is also handled.
		this.initializeControls(this);
	}
	
	/**
	 * Also stores the item that supplies the columns to display, the outline updates after
	 * refresh, and the view part used for cell details.
	 */
	public RawDataComposite(Composite parent, int style,
			DataTableExporter[] dataTableExporters,
			RawDataDataExplorerItem rawDataDataExplorerItem) {
		this(parent, style, dataTableExporters);
		this.rawDataDataExplorerItem = rawDataDataExplorerItem;
	}
	
	/**
	 * Builds the widget tree. A progress overlay sits on top of a splitter; the splitter holds the
	 * main area (search, row count, toolbars, separator, table) and, below it, the filter panel.
	 */
	private void initializeControls(Composite parent) {
		this.progressComposite = new QueryExecutorProgressComposite(parent, SWT.NONE);
		this.progressComposite.setVisible(false);		
		this.horizontalSplitterForm =  new SplitterForm(parent, SWT.HORIZONTAL);
		
		// Both controls are children of this composite and overlap in the layout. Moving the
		// overlay above the splitter in the z-order makes it paint on top while a query runs.
		this.progressComposite.moveAbove(this.horizontalSplitterForm);
		
		this.mainComposite = new Composite(this.horizontalSplitterForm, SWT.NONE);
		this.mainComposite.setLayout(new FormLayout());
		
		this.textFilter = new SearchText(this.mainComposite, SWT.BORDER);
		this.textFilter.setSearchMode(SearchMode.FIND);
		this.textFilter.setSearchOnCommit(true);		
		this.textFilter.getMessageText().setMessage(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_FIND_PATTERN_xmsg);
		this.textFilter.getTextControl().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter rebuilds the matcher, notifies listeners and moves focus to the filter
				// panel. This listener does not call refresh; the commit button below does.
				if (e.character == SWT.CR) {
					updateMatcher(textFilter.getSearchPattern());		
					fireRawDataDefinitionChanged();
					filtersComposite.setFocus();
				}
			}
		});
		this.textFilter.getImageButtonCommit().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateMatcher(textFilter.getSearchPattern());		
				refresh();
				fireRawDataDefinitionChanged();
			}
		});
		// Each edit rebuilds the matcher and sets the loaded rows as input again, then marks
		// matching cells locally. No query is run, so this only highlights rows that are already
		// loaded.
		this.textFilter.getTextControl().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateMatcher(textFilter.getSearchPattern());
				tableViewer.setInput(dataTable != null ? dataTable.getRows() : new ArrayList<DataRow>());
				updateSearchResultsHighlight();
			}
		});
		
		this.labelRowCount = new CLabel(this.mainComposite, SWT.NONE);				
		this.labelRowCount.setFont(Fonts.getDefaultBoldFont());
		
			
		this.toolBarTools = new ToolBar(mainComposite, SWT.FLAT | SWT.RIGHT);


		toolBarExport = new ToolBar(this.mainComposite, SWT.FLAT | SWT.RIGHT);
		this.itemFilter = new ToolItem(this.toolBarTools, SWT.DROP_DOWN);
		this.itemFilter.setText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_xmsg);		
		this.itemFilter.setImage(DataExplorerIcons.Small.getInsertFilter(true));
		this.itemFilter.setEnabled(false);
		// Builds a new popup on each click from the current filter query objects. The popup is
		// positioned under the drop-down item and disposed after it is hidden.
		this.itemFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				if (outline != null) {					
					Menu menu = new Menu(getShell(), SWT.POP_UP);
					// Disposed once hidden, after the chosen item got its selection.
					menu.addListener(SWT.Hide, event -> getDisplay().asyncExec(menu::dispose));
					// The list is derived again from the stored filterQueryObjects each time the
					// menu opens, so it follows setFilterValues and resetFilterQueryObjects.
					List<QueryObject> filterQuery = DataExplorerHelper.getFilterQueryObjects(RawDataComposite.this.filterQueryObjects);
					// create the menu items
					for (QueryObject queryObject : filterQuery) {
						// indexOf gives the entry's position, so only entries 0 to 19 get their
						// own item, skipping the row id column and types that isFilterAllowed
						// rejects. For example, with 25 entries, entries 20 to 24 can be reached
						// only through the dialog item added at position 20.
						if(filterQuery.indexOf(queryObject)<20){
							if (queryObject.getName().equals(AMDP_DEBUGGER_TECHNICAL_ROW_ID)) {
								continue;
							}else if(isFilterAllowed(getNativeType(queryObject.getProperties()))) {
							MenuItem itemAddFilter = new MenuItem(menu, SWT.NONE);
							itemAddFilter.setText(queryObject.getCaption());
							itemAddFilter.setImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
							itemAddFilter.setData(queryObject);
							// add a selection listener that adds the query object to the filter panel
							itemAddFilter.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									// The item's data holds the query object set above. The object
									// is added to the filter panel, the panel is shown if it was
									// hidden, and listeners are notified.
									filtersComposite.addFilterQueryObject((QueryObject) itemAddFilter.getData());									
									updateFilterPanelVisibility();
									fireRawDataDefinitionChanged();
								}
							});
							}
						}
						// Only reached when the list has more than 20 entries. It adds a separator
						// and one item that opens a searchable dialog over the whole list.
						if(filterQuery.indexOf(queryObject)==20){
							@SuppressWarnings("unused")
							MenuItem separator = new MenuItem(menu, SWT.SEPARATOR);
							MenuItem itemAddFilter = new MenuItem(menu, SWT.NONE);
							itemAddFilter.setText(Messages.ADDFILTER_OTHER_xtit);
							// add a selection listener that adds the query object to the filter panel
							itemAddFilter.addSelectionListener(new SelectionAdapter() {
								// This list is computed when the listener is created, that is,
								// when the menu is built, not when the item is clicked.
								List<QueryObject> filterQuery = DataExplorerHelper.getFilterQueryObjects(RawDataComposite.this.filterQueryObjects);
								public void widgetSelected(SelectionEvent e) {
									FilteredTreeSelectionDialog dialog = new FilteredTreeSelectionDialog(mainComposite.getShell(), new ColumnListLabelProvider(), new ColumnListContentProvider(), filterQuery);
									dialog.setInput(filterQuery);
									dialog.setHelpAvailable(false);
									dialog.setTitle(Messages.ADDFILTER_OTHER_DIALOG_xtit);
									dialog.setMessage(Messages.ADDFILTER_OTHER_DIALOG_xmsg);
									dialog.open();
									Object[] result = dialog.getResult();
									// A cancelled dialog gives a null or empty result and nothing
									// is added. Otherwise only the first chosen object becomes a
									// filter.
									if(result==null || result.length<=0){
										return;
									}else{
										QueryObject queryObject = (QueryObject)result[0];
										if(queryObject==null){
											return;
										}
										filtersComposite.addFilterQueryObject(queryObject);									
										updateFilterPanelVisibility();
										fireRawDataDefinitionChanged();
									}
									return;
								}
							});
						}
					}
					// show the menu at the right location
					Rectangle rect = itemFilter.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolBarTools.toDisplay(pt);
					menu.setLocation(pt.x, pt.y);
					menu.setVisible(true);
					return;
				}
			}
		});		
		
		// The export menu and its tool item exist only when exporters were passed in. Otherwise
		// itemExport stays null, and updateUIEnablement and the accessibility listener check for
		// that.
		if (dataTableExporters != null && dataTableExporters.length > 0) {
			final Menu menuExport = new Menu(getShell(), SWT.POP_UP); 			
			
			for (final DataTableExporter dataTableExporter : dataTableExporters) {
				MenuItem itemExport = new MenuItem(menuExport, SWT.NONE);
				itemExport.setText(dataTableExporter.getName());
				itemExport.setImage(dataTableExporter.getImage());
				itemExport.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {						
						// Exporting needs a loaded table with at least one row; otherwise the
						// click does nothing.
						if (dataTable != null && dataTable.getRowCount() > 0) {							
							try {		
								// The exporter gets a copy without the row id column, so exported files
								// do not contain it while the shown table keeps it.
								DataTable exportedTable = new DataTableFactoryImpl().createDataTableCopy(dataTable);
								removeTechnicalRowIdColumn(exportedTable);
								dataTableExporter.exportDataTable(getShell(), outline, query, exportedTable);
							} catch (Throwable t) { 
								DataVizActivator.openError(getShell(), 
										Messages.DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA_xmsg, 
										t.getMessage(), null, t);
							}
						}
					}
				});
			}
			
			this.itemExport = new ToolItem(this.toolBarExport, SWT.DROP_DOWN);
			this.itemExport.setImage(DataExplorerIcons.Small.getSave(true));
			this.itemExport.setToolTipText(Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SAVE_AS_FILE_xmsg);
			this.itemExport.setEnabled(false);
			this.itemExport.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {					
					// The menu opens only while there are rows to export. Its position is taken
					// from the tool item's bounds, converted from toolbar to display coordinates.
					if (dataTable != null &&
							dataTable.getRowCount() > 0) {
						Rectangle rect = itemExport.getBounds();
						Point pt = new Point(rect.x, rect.y + rect.height);
						pt = toolBarExport.toDisplay(pt);
						menuExport.setLocation(pt.x, pt.y);
						menuExport.setVisible(true);
					}
				}
			});
		}
		
		// The toolbar takes its accessible name from the export item's tooltip. itemExport is only
		// created when exporters were passed in; without it the toolbar has no name.
		toolBarExport.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = itemExport != null ? itemExport.getToolTipText() : null; 
			}
		});		
		
		this.labelSeparator = new Label(this.mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		
		// VIRTUAL lets DataTableContentProvider supply rows on demand. The same Table is used
		// directly by the cursor, the key listeners and the padding rows added in refresh.
		this.tableViewer = new TableViewer(this.mainComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.VIRTUAL);
		this.table = this.tableViewer.getTable();
		this.tableViewer.setContentProvider(new DataTableContentProvider());
		this.tableViewer.setLabelProvider(this.labelProvider);		
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		
		
		// The focus cell manager and the keyboard-activated editor support give the viewer
		// cell-level focus highlighting and navigation.
		TableViewerFocusCellManager viewerFocusCellManager = new TableViewerFocusCellManager(this.tableViewer, new FocusCellOwnerDrawHighlighter(this.tableViewer), new CellNavigationStrategy());
		
		ColumnViewerEditorActivationStrategy activationStrategy = new ColumnViewerEditorActivationStrategy(this.tableViewer);
		TableViewerEditor.create(this.tableViewer, viewerFocusCellManager, activationStrategy, ColumnViewerEditor.KEYBOARD_ACTIVATION);
		if(table != null){
		    tableCursor = new TableCursor(table, SWT.NONE);
		    // Moving the cursor, or pressing Enter on it, selects the cursor's row in the table.
		    // This keeps the viewer selection, which row copy reads, in line with the cursor.
		    tableCursor.addSelectionListener(new SelectionAdapter() {
                public void widgetDefaultSelected(SelectionEvent e) {
                    table.setSelection(new TableItem[] {tableCursor.getRow()});
                }
                
                @Override
                public void widgetSelected(SelectionEvent e) {
                    table.setSelection(new TableItem[] {tableCursor.getRow()});
                }
           });
		    // Any click on the cursor selects its own cell again and shows and focuses the cursor.
		    // A button-3 click also opens the cell menu at the click point, which is relative to
		    // the cursor because showCellContextMenu converts it with tableCursor.toDisplay.
		    tableCursor.addListener(SWT.MouseDown, new Listener() {
                public void handleEvent(Event event) {
                	
                    TableItem row = tableCursor.getRow();
                    tableCursor.setSelection(row, tableCursor.getColumn());                    
                    tableCursor.setVisible(true);        
                    tableCursor.setFocus();
                    
                    if (event.button == 3) {                                          
                        showCellContextMenu(new Point(event.x, event.y));
                    }
                }
            });
            // A right click on the table outside the cursor selects the cursor's row and opens the
            // cell menu at a fixed offset from the table's position, not at the click point.
            table.addListener(SWT.MouseDown, new Listener() {
                public void handleEvent(Event event) {
                           
                    if (event.button == 3) {            
                        table.setSelection(new TableItem[] {tableCursor.getRow()});
                        tableCursor.setVisible(true);        
                        tableCursor.setFocus();
                        showCellContextMenu(new Point(table.getLocation().x + 15, table.getLocation().y - 17));
                    }
                }
            });
            
		    // The menu-detect event of the cursor and of the table (a right click on a header)
		    // always goes to the header menu. showHeaderContextMenu does nothing unless the point
		    // lies in the header band.
		    Listener headerMenuListener = new Listener() {
		        public void handleEvent(Event event) {                       
		            showHeaderContextMenu(new Point(event.x, event.y));
		        }
		    };
		    tableCursor.addListener(SWT.MenuDetect, headerMenuListener);
		    table.addListener(SWT.MenuDetect, headerMenuListener);
		    // The shortcut checks run one after another within the same event, not as an else-if
		    // chain, so each key event is tested against every shortcut.
		    tableCursor.addListener(SWT.KeyDown, new Listener() {
		    	/* Context menu when keyboard events happen*/
		    	
                public void handleEvent(Event event) {  
                	
                	TableItem tableItemCtrlEvent = null;
    				
                	// CTRL or COMMAND with c copies the viewer's selected rows as comma-separated
                	// lines; nothing happens with no selection.
                	if( (((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'c'){
                		List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(tableViewer.getSelection(),
            					DataRow.class);
                		if (selectedRows.size() > 0) {
                			copyRowsToClipboard(selectedRows);
                		}
                	}
                	
	                // Enter opens the cell detail dialog unless the row's first-column text is
	                // empty. getText() without an index reads column 0, which is empty on the
	                // padding rows that refresh appends.
	                if (event.keyCode == SWT.CR && tableCursor.getRow().getText().length() > 0) {
	                	showCellCopyDialog();
	                }
		    		
		    		// Shift+F10 opens the cell menu ten pixels below the event point.
		    		if ((event.stateMask & SWT.SHIFT) != 0 && event.keyCode == SWT.F10)
		    		        {
		    				showCellContextMenu(new Point(event.x, event.y+10));
		    		        }
		    		// If the cursor has no row, the selected row is used, or the top visible row
		    		// when nothing is selected. The f, j and g shortcuts below read this row.
		    		TableItem[] selection = table.getSelection();	    		
		    		tableItemCtrlEvent = tableCursor.getRow();
		    		if(tableItemCtrlEvent == null){
				    	tableItemCtrlEvent = selection.length == 0 ? table.getItem(table.getTopIndex()) : selection[0];
		    		}
		    		
		    		// Ctrl+F adds an equality filter for the cursor cell, as the cell menu's quick
		    		// filter does. It only acts on a non-empty row, for a filterable native type
		    		// outside the SQL console, and when no filter with the same value exists yet.
		    		if ((((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'f' && tableItemCtrlEvent != null && tableItemCtrlEvent.getText().length() > 0){
	                
	                	DataRow dataRow = (DataRow) tableItemCtrlEvent.getData();
						int columnIndex = tableCursor.getColumn();
						if (columnIndex >= 0) {
							// get the query object and the column value for the
							QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
							if (dataRow != null) {
								columnValue = dataRow.getValue(columnIndex);
							} else {
								columnValue = null;
							}
							if (isFilterAllowed(getNativeType(queryObject.getProperties())) && !(isSQLConsole)) {
					    		String cellText = labelProvider.getColumnText(dataRow, columnIndex);
					    		if(cellText.length()>40){
					    			cellText = cellText.substring(0,37)+"...";
				    			}
								FilterResultObject existingFilter = filterAlreadyExists(queryObject, columnValue);
								if (existingFilter == null) {
									// A string cell holding the zero date text is refused with an
									// information dialog and no filter is added.
									if (columnValue instanceof String) {
										try {
											if(((String)columnValue).equals("0000-00-00")){
												MessageDialog.open(MessageDialog.INFORMATION, Display.getCurrent()
												.getActiveShell(),
												Messages.DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS_xmsg,
												Messages.DATA_PREVIEW_DATE_NOT_ALLOWED_xmsg,
												MessageDialog.NONE);
												return;
											}
										} catch (Exception e1) {
											AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e1, null);
										}
									}
									// A null cell becomes an IS_NULL filter. filterAlreadyExists
									// recognises that filter for a null cell, so Ctrl+J can remove
									// it again.
									if (columnValue!= null) {
										filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.EQUAL, columnValue);
									} else {
										filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.IS_NULL, null);
									}
									// The panel is shown if needed, the query is run again with
									// the new filter, and listeners are notified.
									updateFilterPanelVisibility();
									refresh();
									fireRawDataDefinitionChanged();
								}
							}
						}
	                }
	                
	                
	                // Ctrl+J removes the filter matching this cell's value, if there is one. The
	                // chip is disposed, the filter container is redrawn and laid out, the panel is
	                // hidden when no filters remain, and the query is rerun.
	                if ((((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'j'){
	    		        
	                	DataRow dataRow = (DataRow) tableItemCtrlEvent.getData();
						int columnIndex = tableCursor.getColumn();
						if (columnIndex >= 0) {
							// get the query object and the column value for the
							QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
							if (dataRow != null) {
								columnValue = dataRow.getValue(columnIndex);
							} else {
								columnValue = null;
							}
							if (isFilterAllowed(getNativeType(queryObject.getProperties())) && !(isSQLConsole)) {
					    		String cellText = labelProvider.getColumnText(dataRow, columnIndex);
					    		if(cellText.length()>40){
					    			cellText = cellText.substring(0,37)+"...";
				    			}
								FilterResultObject existingFilter = filterAlreadyExists(queryObject, columnValue);
								if (existingFilter != null) {
									existingFilter.dispose();
									filtersComposite.getFiltersContainer().redraw();
									filtersComposite.getFiltersContainer().layout();
									updateFilterPanelVisibility();
									refresh();
									fireRawDataDefinitionChanged();
								}
							}
						}
	                }
	                
	                // Ctrl+D starts the distinct-values query for the cursor column when the table
	                // has items, then puts the cursor back on its cell.
	                if ((((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'd') {
						int columnIndex = tableCursor.getColumn();
						if (columnIndex >= 0 && table.getItemCount() > 0 && !(isSQLConsole)) {
							QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
							showDistinctValues(queryObject);
							tableCursor.setSelection(tableCursor.getRow(),tableCursor.getColumn());
							tableCursor.setFocus();
						}
	                }
	                // Ctrl+G follows an association from the cursor cell, but only when an
	                // association helper is set and reports that it supports it.
	                if ((((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'g') {	
	                	DataRow dataRow = (DataRow) tableItemCtrlEvent.getData();
						int columnIndex = tableCursor.getColumn();
						if(associationHelper != null && associationHelper.supportFollowAssociation()){
							associationHelper.showAssociationValues(dataRow,columnIndex);
						}
	                }
	                // Ctrl+A copies the whole loaded table in DataPreviewUtil's internal-table
	                // format; it does not select all rows.
	                if ((((event.stateMask & SWT.CTRL) != 0) || ((event.stateMask & SWT.COMMAND) != 0)) && event.keyCode == 'a') {	
	                	copyRowsAsInternalTableToClipboard();
	                }
                }
            });
            
		    // Any key pressed on the table, once it has items, moves the cursor to the first column
		    // of the selected row (or the top visible row) and focuses it. Later keys are then
		    // handled by the cursor listener.
		    table.addListener(SWT.KeyDown, new Listener() {
		    	
                public void handleEvent(Event event) {
                    if (table.getItemCount() == 0) {
                        return;
                    }
                    TableItem[] selection = table.getSelection();
                    TableItem row = selection.length == 0 ? table.getItem(table.getTopIndex()) : selection[0];
                    tableCursor.setSelection(row, 0);
                    tableCursor.setVisible(true);
                    tableCursor.setFocus();
                }
            });
            
		    // A double click opens the same cell detail dialog as Enter, again skipping rows with
		    // empty first-column text.
		    tableCursor.addListener(SWT.MouseDoubleClick, new Listener() {
                public void handleEvent(Event event) {
                	if (tableCursor.getRow().getText().length() > 0) {
                		showCellCopyDialog();
                	}
                }
            });
		}
		
		// The filter panel is the splitter's second child and stays hidden until
		// updateFilterPanelVisibility finds at least one filter.
		this.panelFilters = new EditorPanel(this.horizontalSplitterForm, SWT.NONE);
		this.panelFilters.setText(Messages.DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS_xmsg);
		this.panelFilters.setLeftImage(DataExplorerIcons.Small.getFilter(true));
		this.panelFilters.setFont(Fonts.getDefaultBoldFont());
		this.panelFilters.setBordersWidth(0, 0, 0, 0);
		this.panelFilters.setVisible(false);		
		
		this.filtersComposite = new FiltersFlatComposite(this.panelFilters, SWT.NONE, true);
		// Any change made in the panel reruns the query and notifies listeners; focus then goes
		// back to the panel.
		this.filtersComposite.addFiltersCompositeListener(new FiltersCompositeListener() {
			public void filtersChanged(Object source) {
				updateFilterPanelVisibility();
				refresh();
				fireRawDataDefinitionChanged();
				filtersComposite.setFocus();
			}
		});
		
		// The splitter fills this composite. The progress overlay is a 340-pixel band: left at 50%
		// minus 170 and right at 50% plus 170, centred vertically on the splitter.
		FormLayout thisLayout = new FormLayout();
		this.setLayout(thisLayout);
		
		FormData formData;
		
		formData = new FormData();
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(0, 0);
		formData.bottom = new FormAttachment(100, 0);		
		this.horizontalSplitterForm.setLayoutData(formData);

		formData = new FormData();
		formData.left = new FormAttachment(50, -170);
		formData.right = new FormAttachment(50, 170);
		formData.top =  new FormAttachment(this.horizontalSplitterForm, 0, SWT.CENTER);
		this.progressComposite.setLayoutData(formData);
		
		// The search field is 120 pixels wide at the left edge, and the row count label fills the
		// space between it and the tools toolbar. Both are centred vertically on that toolbar.
		formData = new FormData();
		formData.left = new FormAttachment(0, 5);
		formData.width = 120;
		formData.top = new FormAttachment(this.toolBarTools, 0, SWT.CENTER);

		this.textFilter.setLayoutData(formData);
		
		formData = new FormData();
		formData.left = new FormAttachment(this.textFilter, 1);
		formData.right = new FormAttachment(this.toolBarTools, -1);
		formData.top = new FormAttachment(this.toolBarTools, 0, SWT.CENTER);
		
		this.labelRowCount.setLayoutData(formData);
		
		
		// The tools toolbar sits at the top, just left of the export toolbar, which is pinned one
		// pixel from the right edge.
		formData = new FormData();	
		formData.right = new FormAttachment(this.toolBarExport, -2);
		formData.top = new FormAttachment(0, 0);
		this.toolBarTools.setLayoutData(formData);		
		
		formData = new FormData();	
		formData.top = new FormAttachment(this.toolBarTools, 0, SWT.CENTER);
		formData.right = new FormAttachment(100, -1);
		this.toolBarExport.setLayoutData(formData);
		
		// The separator sits two pixels below the tools toolbar, and the table fills everything
		// below the separator.
		formData = new FormData();
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(this.toolBarTools, 2);
		this.labelSeparator.setLayoutData(formData);
		
		formData = new FormData();
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(this.labelSeparator, 0);
		formData.bottom = new FormAttachment(100, 0);
		this.table.setLayoutData(formData);
		
		// The main area gets 80 parts of the splitter and the filter panel gets 20.
		this.horizontalSplitterForm.setWeights(new int[] {80, 20});
	}

	/**
	 * Removes the first column with the row id name from the given table, working through the list
	 * returned by getColumns. Row values are left as they are. Export calls it on a copy, so the
	 * shown table keeps the column.
	 */
	private void removeTechnicalRowIdColumn(DataTable dataTable) {
		DataColumn rowIdColumn = null;
		List<? extends DataColumn> columns = dataTable.getColumns();
		for (DataColumn column : columns) {
			if (column.getName().equals(AMDP_DEBUGGER_TECHNICAL_ROW_ID)) {
				rowIdColumn = column;
				break;
			}
		}
		if (rowIdColumn != null) {
			columns.remove(rowIdColumn);
		}
	}

	/**
	 * Acts only when the point falls in the header band, the table has rows and this is not the
	 * SQL console. The column is found from the cell bounds of item 0, since the header has no
	 * items of its own; a point past the last column gives -1 and no menu. Any earlier menu is
	 * disposed and the new one is parented to the cursor.
	 */
	private void showHeaderContextMenu(Point location) {
		Point pt = Display.getCurrent().map(null, table, new Point(location.x, location.y));
		boolean isHeader = RawDataComposite.isHeaderMenuLocation(table, pt);
		if(isHeader && table.getItemCount() > 0 && !isSQLConsole) {
			int columnIndex = getColumnIndex(table.getItem(0), pt.x);
			if (columnIndex!= -1) {
				final QueryObject queryObject = dimensionQueryObjects.get(columnIndex);
				if (contextMenu != null) {
					contextMenu.dispose();
				}
				contextMenu = new Menu(tableCursor);
				
				final MenuItem itemDistinctValues = new MenuItem(contextMenu, SWT.PUSH);
				itemDistinctValues.setText(NLS.bind(
						Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES_xmsg, 
						queryObject.getCaption()));
				itemDistinctValues.setImage(DataExplorerIcons.Small.getColumnStatistics(true));
				itemDistinctValues.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						showDistinctValues(queryObject);
						tableCursor.setSelection(tableCursor.getRow(),tableCursor.getColumn());
						tableCursor.setFocus();
					}
				});
				
				final MenuItem itemAddToFilters = new MenuItem(contextMenu, SWT.PUSH);
				itemAddToFilters.setText(NLS.bind(
						Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_ON_SPEC_OBJECT_xmsg, 
						queryObject.getCaption()));
				itemAddToFilters.setImage(DataExplorerIcons.Small.getInsertFilter(true));
				itemAddToFilters.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						filtersComposite.addFilterQueryObject(queryObject);
						updateFilterPanelVisibility();
						refresh();
						fireRawDataDefinitionChanged();
						filtersComposite.setFocus();
					}
				});
				
				// A contributor, when set, adds its own items after the two built-in ones and
				// receives the same column index.
				if (contextMenuContributor != null) {
					contextMenuContributor.contributeHeaderContextMenu(contextMenu, queryObject, columnIndex);
				}
				
				// The point was mapped into table coordinates for the tests above, so
				// table.toDisplay converts it back to display coordinates for the menu.
				location = table.toDisplay(pt);
				contextMenu.setLocation(location.x, location.y);		
				contextMenu.setVisible(true);				
			}
		}		
	}

	/**
	 * The header band starts at the client area's y and is one header height tall. For example,
	 * with clientArea.y = 0 and a 25-pixel header, y values 0 to 24 count. Under the listed macOS
	 * and SWT combination, 25 to 49 count instead.
	 */
	private static boolean isHeaderMenuLocation(Table table, Point pt)
	{
		Rectangle clientArea = table.getClientArea();
		boolean header;
		if(macOsVersion("10.10") && swtVersionUpTo("3.103.1")) {
			// macOS 10.10 with SWT up to 3.103.1: the header is expected one header height further down
			int hh = table.getHeaderHeight();
			header = (clientArea.y + hh) <= pt.y && pt.y < (clientArea.y + hh*2);
		} else {
			header = clientArea.y <= pt.y && pt.y < (clientArea.y + table.getHeaderHeight());
		}
		return header;
	}
	
	/**
	 * Only an exact match of the os.version system property counts, so "10.10.5" does not match
	 * "10.10".
	 */
	private static boolean macOsVersion(String osVersion)
	{
		if(Util.isMac() && osVersion.equals(System.getProperty("os.version"))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The bundle version is rebuilt from major, minor and micro, so its qualifier is dropped. A
	 * bundle 3.103.1 with any qualifier therefore counts as up to 3.103.1, while 3.103.2 does not.
	 */
	private static boolean swtVersionUpTo(String version)
	{
		Version swtVersion = FrameworkUtil.getBundle(SWT.class).getVersion();
		swtVersion = new Version(swtVersion.getMajor(), swtVersion.getMinor(), swtVersion.getMicro());
		if(swtVersion.compareTo(Version.parseVersion(version)) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rebuilds the cell menu each time from the cursor cell. It holds quick filter or remove
	 * filter, distinct values, cell details and contributor items, then the copy submenu for
	 * selected rows and the copy-all submenu. Nothing is shown when the row's first-column text is
	 * empty, as on padding rows.
	 */
	protected void showCellContextMenu(Point location) {
		if (contextMenu != null) {
			contextMenu.dispose();
		}
		contextMenu = new Menu(tableCursor);
		TableItem tableItem = tableCursor.getRow();
		if (tableItem == null) {
			TableItem[] selection = table.getSelection();
			tableItem = selection.length == 0 ? table.getItem(table.getTopIndex()) : selection[0];
		}
		
		if (tableItem != null && tableItem.getText().length() > 0) {
			DataRow dataRow = (DataRow) tableItem.getData();
			int columnIndex = tableCursor.getColumn();
			if (columnIndex >= 0) {
				// Look up the query object by the caption of the column.
				String columnName = tableViewer.getTable().getColumn(columnIndex).getText();
				// Unlike the shortcuts, the query object is found by matching its name against the
				// column header caption, ignoring case. If no name matches, the filter, distinct
				// and detail items are left out, but the copy items are still added.
				Optional<QueryObject> queryObjectOptional = dimensionQueryObjects.stream()
																					.filter(queryObj -> queryObj.getName().equalsIgnoreCase(columnName))
																					.findFirst();
				if(queryObjectOptional.isPresent()) {
					QueryObject queryObject = queryObjectOptional.get();
										
					if (dataRow != null) {
						columnValue = dataRow.getValue(columnIndex);
					} else {
						columnValue = null;
					}
										
					if (isFilterAllowed(getNativeType(queryObject.getProperties())) && !(isSQLConsole)) {
						MenuItem itemQuickFilter = new MenuItem(contextMenu, SWT.PUSH);
						
						String cellText = labelProvider.getColumnText(dataRow,columnIndex);
						if(cellText.length() > 40){
							cellText = cellText.substring(0, 37) + "...";
						}
						itemQuickFilter.setImage(DataExplorerIcons.Small.getInsertFilter(true));
						// The item is disabled when the object cannot be used as a filter, but its
						// text and listener are set either way.
						itemQuickFilter.setEnabled(queryObject.canBeUsedAsFilter());
						// The existing filter decides which item appears: an add item with the F
						// accelerator when none exists, or a remove item with the J accelerator.
						final FilterResultObject existingFilter = filterAlreadyExists(queryObject, columnValue);		
						if (existingFilter == null) {
							// The accelerator is given as modifier bits ORed with the key, and its
							// formatted text is appended after a tab, which SWT shows as the
							// item's accelerator column.
							itemQuickFilter.setAccelerator(ACCELERATOR_F.getModifierKeys()|ACCELERATOR_F.getNaturalKey());
							String acceleratorText = KeyFormatterFactory.getDefault().format(ACCELERATOR_F);
							itemQuickFilter.setText(NLS.bind(
								Messages.DATA_EXPLORER_RESULTS_TAB_MNU_QUICK_FILTER_xmsg, 
								tableItem.getText(tableCursor.getColumn())) + "\t" + acceleratorText);
							itemQuickFilter.addSelectionListener(new SelectionAdapter() {							
								@Override
								public void widgetSelected(SelectionEvent e) {
									// columnValue is read from the field when the item is clicked;
									// it holds the value stored when this menu was built unless a
									// shortcut has changed it since.
									if (columnValue instanceof String) {
										try {
											if(((String)columnValue).equals("0000-00-00")){
											MessageDialog.open(MessageDialog.INFORMATION, Display.getCurrent().getActiveShell(),
																				Messages.DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS_xmsg,
																				Messages.DATA_PREVIEW_DATE_NOT_ALLOWED_xmsg,
																				MessageDialog.NONE);
											return;}
										} catch (Exception e1) {
											AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e1, null);
										}
									}
									if (columnValue!= null) {
										filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.EQUAL, columnValue);
									} else {
										filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.IS_NULL, null);
									}
									updateFilterPanelVisibility();
									refresh();
									fireRawDataDefinitionChanged();
								}
							});
						} else {
							itemQuickFilter.setImage(DataExplorerIcons.Small.getDeleteRow(true));
							itemQuickFilter.setAccelerator(ACCELERATOR_J.getModifierKeys()|ACCELERATOR_J.getNaturalKey());
							String acceleratorText = KeyFormatterFactory.getDefault().format(ACCELERATOR_J);
							itemQuickFilter.setText(NLS.bind(
								Messages.DATA_EXPLORER_RESULTS_TAB_MNU_REMOVE_FILTER_xmsg,
								tableItem.getText(tableCursor.getColumn())) + "\t" + acceleratorText);														
							itemQuickFilter.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(SelectionEvent e) {
									// Removing works like Ctrl+J: the chip is disposed, the
									// container is laid out again, panel visibility is updated and
									// the query is rerun.
									existingFilter.dispose();
									filtersComposite.getFiltersContainer().redraw();
									filtersComposite.getFiltersContainer().layout();
									updateFilterPanelVisibility();
									refresh();
									fireRawDataDefinitionChanged();
								}
							});							
						}
					}
					
					// isDistinctValueAllowed compares the native type case-sensitively, unlike
					// isFilterAllowed.
					if (isDistinctValueAllowed(getNativeType(queryObject.getProperties())) && !(isSQLConsole)) {
						final MenuItem itemDistinctValue = new MenuItem(contextMenu, SWT.PUSH);
						itemDistinctValue.setAccelerator(ACCELERATOR_D.getModifierKeys()|ACCELERATOR_D.getNaturalKey());
						String acceleratorText = KeyFormatterFactory.getDefault().format(ACCELERATOR_D);
						itemDistinctValue.setText(NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES_xmsg, 
										queryObject.getCaption()) + "\t" + acceleratorText);
						itemDistinctValue.setImage(DataExplorerIcons.Small.getColumnStatistics(true));
						itemDistinctValue.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								showDistinctValues(queryObject);
							}
						});
					}
					
					// Cell details are offered only when the explorer item has a view part that
					// reports it can substring cells.
					final DataExplorerViewPart viewPart = rawDataDataExplorerItem != null ? rawDataDataExplorerItem.getViewPart() : null;
					if (viewPart != null && viewPart.canCellSubstring()) {
						final MenuItem itemCellDetails = new MenuItem(contextMenu, SWT.PUSH);
						itemCellDetails.setText(Messages.VALUE_DETAIL_DIALOG_SHOW_DETAILS_xmit);
						itemCellDetails.setImage(DataExplorerIcons.Small.getProperties(true));
						itemCellDetails.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								showCellCopyDialog();
							}
						});
					}
									
					// Contributor items come last in the column section, after the built-in
					// filter, distinct and detail items.
					if (contextMenuContributor != null) {
						contextMenuContributor.contributeCellContextMenu(contextMenu, queryObject, dataRow, columnIndex);
					}
					
				}
			}
			
			// The cell, row and column copy submenu appears only when the viewer has a selected
			// row. The copy-all submenu below is added to every menu that is shown.
			final List<DataRow> selectedRows = SelectionHelper.getSelectedObjects(tableViewer.getStructuredSelection(),
					DataRow.class);
			
			if (selectedRows.size() > 0) {
		        MenuItem copyItem = new MenuItem(contextMenu, SWT.CASCADE);
		        copyItem.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_OPTIONS_xmsg);
		        copyItem.setImage(DataExplorerIcons.Small.getCopy(true));
			    Menu submenu = new Menu (contextMenu.getShell(), SWT.DROP_DOWN);
			    copyItem.setMenu (submenu);
			    MenuItem copyCell = new MenuItem(submenu, SWT.PUSH);
			    copyCell.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_CELL_xmsg);
			    copyCell.addSelectionListener(new SelectionAdapter() {
			    	@Override
			    	public void widgetSelected(SelectionEvent e) {
			    		copyCellDataToClipboard();
					}
				});
			    
			    MenuItem copyRow = new MenuItem(submenu, SWT.PUSH);
			    copyRow.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW_xmsg);
			    copyRow.addSelectionListener(new SelectionAdapter() {
			    	@Override
			    	public void widgetSelected(SelectionEvent e) {
			    		copyRowsToClipboard(selectedRows);
					}
				});
			    
			    MenuItem copyColumn = new MenuItem(submenu, SWT.PUSH);
			    copyColumn.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_COLUMN_xmsg);
			    copyColumn.addSelectionListener(new SelectionAdapter() {
			    	@Override
			    	public void widgetSelected(SelectionEvent e) {
			    		copyColumnToClipboard();
					}
				});
	        }
			
			 MenuItem copyAsItem = new MenuItem(contextMenu, SWT.CASCADE);
		     copyAsItem.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ALL_ROWS_OPTIONS_xmsg);
		     copyAsItem.setImage(DataExplorerIcons.Small.getCopy(true));
			 Menu copyAsSubmenu = new Menu (contextMenu.getShell(), SWT.DROP_DOWN);
			 copyAsItem.setMenu (copyAsSubmenu);
			 MenuItem itemCopyAbapValue = new MenuItem(copyAsSubmenu, SWT.PUSH);
			 itemCopyAbapValue.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_AS_ABAP_STATMENT_xmsg);
		     itemCopyAbapValue.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						copyRowsAsInternalTableToClipboard();
					}
				});
		     
		     MenuItem itemCopyAsCsv = new MenuItem(copyAsSubmenu, SWT.PUSH);
		     itemCopyAsCsv.setText(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_AS_CSV_xmsg);
		     itemCopyAsCsv.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						copyRowsAsCSVToClipboard();
					}
				});
		     
			// The point is treated as relative to the cursor and converted to display coordinates
			// with tableCursor.toDisplay.
			location = tableCursor.toDisplay(location);
			contextMenu.setLocation(location.x, location.y);
			contextMenu.setVisible(true);
		}
	}

	/**
	 * A filter matches when both the query object name and the value are equal. An Integer cell
	 * value is widened to Long before comparing with a Long filter value, so 5 matches 5L. A decimal
	 * chip holds its value as text, so a decimal cell matches by its text. A null cell value matches
	 * the column's IS NULL filter (the one its quick filter adds).
	 */
	protected FilterResultObject filterAlreadyExists(QueryObject queryObject, Object columnValue) {
		for (ResultObject resultObject : filtersComposite.getFiltersContainer().getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject)resultObject;
				// Filters on other query objects are skipped, and the first match in container
				// order is returned.
				if (filterResultObject.getQueryObject().getName().equals(queryObject.getName())) {
						if (filterResultObject.getValue() instanceof java.lang.Long && (columnValue instanceof java.lang.Integer)) {
							java.lang.Long longColumnValue = ((java.lang.Integer) columnValue).longValue();
							if (filterResultObject.getValue().equals(longColumnValue)) {
								return filterResultObject;
							} 
						} else if (columnValue == null ? ComparisonOperator.IS_NULL.equals(filterResultObject.getComparisonOperator())
								: columnValue.equals(filterResultObject.getValue())
									|| (columnValue instanceof Number && columnValue.toString().equals(filterResultObject.getValue()))) {
							return filterResultObject;
						}
				}
			}
		}
		return null;
	}

	/**
	 * Looks up the filter object by name, ignoring case, in filterQueryObjects and returns
	 * silently when none matches. A null value becomes IS_NULL whatever operator is passed. It
	 * neither refreshes nor notifies listeners; setFilters calls it while a refresh succeeds.
	 */
	public void addColumnFilter(String columnName, com.sap.dataviz.core.query.ComparisonOperator comparisonOperator, Object comparisonValue) {
		QueryObject queryObject = null;
		for (QueryObject obj : filterQueryObjects) {
		    if (obj.getName().equalsIgnoreCase(columnName)) {
		        queryObject = obj;
                break;
            }
	    }
		
		if (queryObject == null) {
			return;
		}
		
    	if (comparisonValue != null) {
    		filtersComposite.addFilterQueryObject(queryObject, comparisonOperator, comparisonValue);
    		updateFilterPanelVisibility();
    	} else {
    		filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.IS_NULL, null);
    		updateFilterPanelVisibility();
    	}
	}	

	/**
	 * Same lookup as addColumnFilter, but a non-null list is handed to the panel as one list
	 * filter. A null list becomes an IS_NULL filter.
	 */
	public void addColumnFilterForList(String columnName, com.sap.dataviz.core.query.ComparisonOperator comparisonOperator, List<Object> comparisonValue) {
		QueryObject queryObject = null;
		for (QueryObject obj : filterQueryObjects) {
		    if (obj.getName().equalsIgnoreCase(columnName)) {
		        queryObject = obj;
                break;
            }
	    }
		
		if (queryObject == null) {
			return;
		}
		
    	if (comparisonValue != null) {
    		filtersComposite.addFilterQueryObjectForList(queryObject, comparisonOperator, comparisonValue);
    		updateFilterPanelVisibility();
    	} else {
    		filtersComposite.addFilterQueryObject(queryObject, ComparisonOperator.IS_NULL, null);
    		updateFilterPanelVisibility();
    	}
	}
    	
	/**
	 * Returns the first column whose cell bounds in the item contain x, or -1. For example, with
	 * three columns 100 pixels wide starting at 0, x = 250 gives index 2 and x = 320 gives -1.
	 */
	private int getColumnIndex(TableItem item, int x) {
		for (int i=0 ; i<this.table.getColumnCount() ; i++) {
			Rectangle rect = item.getBounds(i);
			if (x >= rect.x && x < rect.x + rect.width) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Disposes the old columns and creates one for each query object that should be shown, with
	 * redraw turned off during the change. Outside the SQL console and association navigation,
	 * only names in getColumnsToDisplay are shown, unless that list is null. Each column keeps its
	 * query object as data, which setOutline, generateQuery and the definition methods read back.
	 */
	private void initializeTableColumns(List<QueryObject> queryObjects) {
		table.setRedraw(false);

		// Dispose current columns
		for (TableColumn col : table.getColumns()) {
			col.dispose();			
		}
		
		for (final QueryObject queryObject : queryObjects) {				
				if (isSQLConsole || isPartOfNavigationToAssociation() || rawDataDataExplorerItem.getColumnsToDisplay() == null
						|| rawDataDataExplorerItem.getColumnsToDisplay().contains(queryObject.getName())) {
					// Numeric columns are right-aligned; all others use the default alignment.
					int columnStyle = DataType.NUMERIC.equals(queryObject.getDataType()) ? SWT.RIGHT : SWT.NONE;
					TableColumn tableColumn = new TableColumn(table, columnStyle);
					tableColumn.setText(queryObject.getCaption() != null ? queryObject.getCaption() : "");				
					tableColumn.setImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
					tableColumn.setData(queryObject);
					tableColumn.setMoveable(true);
					
					// Only sortable native types get a header click listener, so other headers do
					// not react to clicks.
					if (isColumnsortingSupported(getNativeType(queryObject.getProperties()), getColType(queryObject.getProperties()))) {
						tableColumn.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {					
							  if (!isSQLConsole){
									// Clicking the current sort column cycles UP, DOWN, NONE, then
									// UP again; clicking another column makes it the sort column
									// with UP. With NONE the column stays the sort column, but
									// generateQuery adds no sort object.
									if (table.getSortColumn() == tableColumn) {
										if (table.getSortDirection() == SWT.UP) {
											table.setSortDirection(SWT.DOWN);
										} else if (table.getSortDirection() == SWT.DOWN) {
											table.setSortDirection(SWT.NONE);
										} else if (table.getSortDirection() == SWT.NONE) {
											table.setSortDirection(SWT.UP);
										}
									} else {
										table.setSortColumn(tableColumn);
										table.setSortDirection(SWT.UP);
									}
									refresh();
									fireRawDataDefinitionChanged();
								}
							}
						});
					}
					
					// Columns are packed to their content, then set to a fixed width of 100 on
					// Linux.
					tableColumn.pack();
							
					// Use a fixed column width on Linux.
					if (Util.isLinux()) {
						tableColumn.setWidth(100);
				    }
				}
		 }
		table.setRedraw(true);
	}

	/**
	 * A null native type, the types y and g, and the pairs LCHR with C and LRAW with X are not
	 * sortable. The X match is case-sensitive, while the other checks ignore case.
	 */
	private boolean isColumnsortingSupported(String type, String colType) {
		
		if(type == null) {
			return false;
		} else if(type.equalsIgnoreCase("y") || type.equalsIgnoreCase("g")) {
			return false;
		} else if(colType != null && ((colType.equalsIgnoreCase("LCHR") && type.equalsIgnoreCase("C")) || (colType.equalsIgnoreCase("LRAW") && type.equals("X")))) {
			return false;
		} else {
		return true;
	}
	}

	/**
	 * Returns the value of the first property whose name matches, ignoring case, or null when none
	 * does.
	 */
	private String getColType(List<Property> properties) {
	for (Property prop : properties) {
			if(prop.getName().equalsIgnoreCase(PROPERTY_COLUMN_TYPE)) {
				return prop.getValue();
			}
	}
	return null;
	}	
	
	/**
	 * False when no association helper is set.
	 */
	private boolean isPartOfNavigationToAssociation() {
		return associationHelper == null ? false : associationHelper.isPartOfNavigationToAssociation();
	}
	
	/**
	 * A pattern without '*' is wrapped, so "abc" becomes "*abc*" and matches any text containing
	 * abc; a pattern that already has '*' is kept as typed. Empty text clears the matcher.
	 */
	private void updateMatcher(String pattern) {
		if (pattern.length() > 0) {
			if (!pattern.contains("*")) {
				pattern = "*" + pattern + "*";
			}
			this.matcher = new StringMatcher(pattern, true, false);
		} else {
			this.matcher = null;
		}
	}

	/**
	 * With no matcher nothing changes. Otherwise every item and column is visited, and each cell
	 * whose text matches gets dark blue bold text.
	 */
	private void updateSearchResultsHighlight() {
		if (this.matcher != null) {
			for (TableItem tableItem : this.table.getItems()) {
				for (int columnIndex=0 ; columnIndex<this.table.getColumnCount() ; columnIndex++) {
					if (this.matcher.match(tableItem.getText(columnIndex))) {
						tableItem.setForeground(columnIndex, Colors.DarkBlue);
						tableItem.setFont(columnIndex, Fonts.getDefaultBoldFont());
					}
				}
			}
		}
	}
	
	/**
	 * The panel is shown while at least one filter exists and hidden otherwise. The splitter is
	 * laid out only when the visibility actually flips.
	 */
	private void updateFilterPanelVisibility() {
		boolean isVisible = this.filtersComposite.getFilterResultObjects().size() > 0;		
		if ((this.panelFilters.getVisible() && !isVisible) || (!this.panelFilters.getVisible() && isVisible)) {
			this.panelFilters.setVisible(isVisible);
			this.horizontalSplitterForm.layout();
		}
	}

	/**
	 * Called with false when a query starts and with true when it ends. Export is enabled only
	 * when there are loaded rows. Every DataExplorerComposite ancestor gets its abort button
	 * enabled exactly while this UI is disabled.
	 */
	private void updateUIEnablement(boolean enable) {
		this.table.setEnabled(enable);
		if (this.itemFilter != null) {
			this.itemFilter.setEnabled(enable && this.outline != null);
		}
		if (this.itemExport != null) {
			this.itemExport.setEnabled(enable && this.dataTable != null && this.dataTable.getRowCount() > 0);
		}
		this.itemFilter.setEnabled(enable);
		this.textFilter.setEnabled(enable);
		this.filtersComposite.setEnabled(enable);
		for (Composite c = getParent(); c != null; c = c.getParent()) {
			if (c instanceof DataExplorerComposite) ((DataExplorerComposite) c).setAbortButtonEnabled(!enable);
		}
	}

	/**
	 * Listeners run in registration order on the UI thread that made the change.
	 */
	private void fireRawDataDefinitionChanged() {
		for (RawDataCompositeListener listener : this.rawDataCompositeListeners) {
			listener.rawDataDefinitionChanged();
		}
	}
	
	/**
	 * Cells are comma-separated and rows are separated by CRLF, with no trailing line break. For
	 * example, two rows of two columns give "a,1\r\nb,2". Time, Date, int and long values are
	 * formatted (a null keeps its text), and String cells are passed through
	 * formatStringForDelimiter.
	 */
	private void copyRowsToClipboard(final List<DataRow> rows) {
		StringBuilder sb = new StringBuilder();
		for (int rowIndex=0 ; rowIndex < rows.size() ; rowIndex++) {
			
			DataRow dataRow = rows.get(rowIndex);
			for (int columnIndex=0 ; columnIndex < dataTable.getColumnsCount() ; columnIndex++) {
				String columnValue = labelProvider.getColumnText(dataRow, columnIndex);
				
				Class<?> columnType = dataTable.getColumn(columnIndex).getDataType();
            	// formatColumnValue gets the label text, but the null check is made on the raw
            	// value, so null cells keep their label text.
            	if (dataRow.getValue(columnIndex) != null && (columnType.equals(Time.class) || 
            			columnType.equals(Date.class) || 
            			columnType.equals(Integer.TYPE) || 
            			columnType.equals(Long.TYPE))) {
            		columnValue = DataPreviewUtil.formatColumnValue(columnValue, columnIndex, dataTable);
            	}
            	
            	// String cells go through formatStringForDelimiter with a comma, so a value
            	// containing the delimiter is prepared before joining.
            	if(columnType.equals(java.lang.String.class)){
					columnValue = DataPreviewUtil.formatStringForDelimiter(columnValue, ",");
            	}
				
				sb.append(columnValue);
				if (columnIndex != dataTable.getColumnsCount() - 1) {
					sb.append(",");
				}
			}
			if (rowIndex != rows.size() - 1) {
				sb.append("\r\n");
			}
		}	
		copyDataToClipboard(sb.toString());
	}

	/**
	 * Copies every loaded row's value in the cursor column, one per line joined by CRLF, with the
	 * same type formatting as row copy. A null value is copied as the explorer's null text.
	 */
	private void copyColumnToClipboard() {
					
		int columnIndex = tableCursor.getColumn();
					
		Class<?> columnType = dataTable.getColumn(columnIndex).getDataType();
		String columnData = dataTable.getRows().stream().map(row->java.util.Objects.toString(row.getValue(columnIndex), DataExplorerHelper.getNullString()))						  												 																
														.map(rowvalue -> {
																if(!rowvalue.equals(DataExplorerHelper.getNullString()) && (columnType.equals(Time.class) ||
																	 columnType.equals(Date.class) ||
																	 columnType.equals(Integer.TYPE) ||
																	 columnType.equals(Long.TYPE))) 
																	rowvalue = DataPreviewUtil.formatColumnValue(rowvalue, columnIndex, dataTable);
																return rowvalue;
																})
														.collect(Collectors.joining("\r\n"));
		copyDataToClipboard(columnData);
	}
	
	/**
	 * Copies the cursor cell. Unlike row copy, it starts from the raw value's toString, with the
	 * explorer's null text for null; Time, Date, int and long values are then formatted.
	 */
	private void copyCellDataToClipboard() {					
		int columnIndex = tableCursor.getColumn();								
		Class<?> columnType = dataTable.getColumn(columnIndex).getDataType();
		DataRow dataRow = (DataRow) tableCursor.getRow().getData();
		String cellData = java.util.Objects.toString(dataRow.getValue(columnIndex), DataExplorerHelper.getNullString());						
		if(dataRow.getValue(columnIndex) != null && (columnType.equals(Time.class) ||
				 columnType.equals(Date.class) ||
				 columnType.equals(Integer.TYPE) ||
				 columnType.equals(Long.TYPE)))
			cellData = DataPreviewUtil.formatColumnValue(cellData, columnIndex, dataTable); 
		copyDataToClipboard(cellData);		
	}
	
	/**
	 * Uses the whole loaded table, whatever the selection or search highlight.
	 */
	private void copyRowsAsInternalTableToClipboard() {
		String tableContent = DataPreviewUtil.getTableContentAsInternalTable(dataTable);
        copyDataToClipboard(tableContent);
	}	
	
	/**
	 * Like the internal-table copy, CSV covers every loaded row, not just the selection.
	 */
	private void copyRowsAsCSVToClipboard() {
		String csvData = DataPreviewUtil.getTableContentAsCSV(dataTable);
        copyDataToClipboard(csvData);
	}
	
	/**
	 * A new Clipboard is opened and disposed for each copy. Failures are passed to the status
	 * service instead of being thrown to the caller.
	 */
	private void copyDataToClipboard(final String clipboardData) {
        try {
            Clipboard clipboard = new Clipboard(table.getDisplay());
            clipboard.setContents(new Object[] {clipboardData}, new Transfer[] {TextTransfer.getInstance()});
            clipboard.dispose();
        } catch (Exception e) {
            AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e, null);
        }
	}		
	
	/**
	 * Adds one dimension result object per shown column in column order, plus the combined filter
	 * node. A sort object is added only when a sort column is set with direction UP (ascending) or
	 * DOWN (descending).
	 */
	private Query generateQuery() {
		Query query = QueryFactory.INSTANCE.createQuery();				
		
		for (QueryObject queryObject : dimensionQueryObjects) {
			DimensionResultObject resultObject = QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName());			
			query.getResultObjects().add(resultObject);
		}		
		
		FilterNode filterNode = computeFilterNode();
					
		query.setFilterNode(filterNode);			
				
		if (this.table.getSortColumn() != null && this.table.getSortDirection() != SWT.NONE) {
			QueryObject queryObject = (QueryObject) this.table.getSortColumn().getData();
			SortObject sortObject = QueryFactory.INSTANCE.createSortObject(queryObject.getName(), 
						(this.table.getSortDirection() == SWT.UP ? SortDirection.ASCENDING : SortDirection.DESCENDING));
			query.getSortObjects().add(sortObject);
		}
		return query;
	}
	
	/**
	 * The query has two result objects on the same column, its value and a COUNT measure. It uses
	 * the same filters and search as the main query but has no sort.
	 */
	private Query generateDistinctValuesQuery(QueryObject queryObject) {
		Query query = QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(queryObject.getName(), AggregationFunction.COUNT));
		query.setFilterNode(computeFilterNode());
		return query;
	}

	/**
	 * Turns the search text into an OR node with one condition per filterable column: LIKE, or
	 * EQUAL when LIKE is not supported, on string columns; EQUAL with the parsed double on numeric
	 * columns when the text is a number; LIKE on date and datetime columns that support it. The
	 * pattern is passed without adding wildcards.
	 */
	private FilterNode computeFilterNode() {
		LogicalOperatorFilterNode mainFilterNode = this.filtersComposite.getFilterNode();
		LogicalOperatorFilterNode textSearchFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.OR);
				
		String searchPattern = this.textFilter.getSearchPattern();
		
		double number = 0.0d;
		boolean isNumber = false;
		try {
			// For example, "42" against string column A and numeric column B gives OR(A LIKE "42",
			// B = 42.0), while "abc" leaves B out because parsing fails.
			number = Double.parseDouble(searchPattern);
			isNumber = true;
		} catch (NumberFormatException ex) {
			// not a number
		}
		
		if(searchPattern.length() > 0 || searchPattern.contains("")){
			String likePattern = searchPattern;
			
			for(QueryObject queryObject : dimensionQueryObjects){
				if (queryObject.canBeUsedAsFilter()) {
					if (queryObject.getDataType().equals(DataType.STRING)) {
						if (queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE)) {
							textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(
									queryObject.getName(), 
									com.sap.dataviz.core.query.ComparisonOperator.LIKE,
									likePattern));
						} else if (queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.EQUAL)) {
							textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(
									queryObject.getName(), 
									com.sap.dataviz.core.query.ComparisonOperator.EQUAL,
									searchPattern));							
						}				
					} else if (isNumber && queryObject.getDataType().equals(DataType.NUMERIC)) {
						textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(
								queryObject.getName(), 
								com.sap.dataviz.core.query.ComparisonOperator.EQUAL,
								number));
					} else if ((queryObject.getDataType().equals(DataType.DATE) || queryObject.getDataType().equals(DataType.DATETIME)) && 
							  queryObject.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE)) {	
						textSearchFilterNode.getChildren().add(QueryFactory.INSTANCE.createComparisonNode(
								queryObject.getName(), 
								com.sap.dataviz.core.query.ComparisonOperator.LIKE,
								likePattern));
					}
				}
			}
		}

		// The OR node is appended under the node returned by the panel when there is one.
		// Otherwise it is returned on its own, and null is returned when neither has conditions.
		if (mainFilterNode != null) {	
			if ((textSearchFilterNode.getChildren().size() > 0)){
				mainFilterNode.getChildren().add(textSearchFilterNode);
			}	
			return mainFilterNode;
		} else {
			if (textSearchFilterNode.getChildren().size() > 0){
				return textSearchFilterNode;
			}
			return null;
		}
	}
	
	/**
	 * Runs the distinct-values query through a new manager that replaces the field, so abort now
	 * cancels this query. The UI stays disabled while it runs, and the result opens in a modal
	 * dialog that is marked partial when the result says so.
	 */
	private void showDistinctValues(final QueryObject queryObject) {
		this.queryExecutorManager = new QueryExecutorManager(this.getDisplay(), this.queryExecutor) {
			protected void executeStarted() {
				updateUIEnablement(false);
				progressComposite.setTitle(Messages.DATA_EXPLORER_RESULTS_TAB_PROGRESS_COMPUTING_DISTINCT_VALUES_xmsg);				
				progressComposite.setVisible(true);
			}
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				if (isDisposed() == false) {
					progressComposite.setMessage(message);	
				}
			}				
			protected void logAdded(String message) {
				List<LogEntry> entries = logEntries; // null once disposed
				if (entries != null) {
					entries.add(new LogEntry(message));
				}
			}
			// The dialog blocks until it is closed; afterwards the cursor is put back on its cell
			// and focused.
			protected void executeSucceeded(QueryResult queryResult, long totalMillis) {
				if (isDisposed() == false) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					
					DistinctValuesDialog dlg = new DistinctValuesDialog(getShell());  
					dlg.setPartialResult(queryResult.isPartial());
					dlg.setDistinctDataTable(queryResult.getDataTable());
					dlg.open();
					tableCursor.setSelection(tableCursor.getRow(),tableCursor.getColumn());
					tableCursor.setFocus();
				}
			}
			// A failed distinct-values query leaves the loaded data table, which is still shown.
			protected void executeFailed(DataProviderException dpe) {	
				if (isDisposed() == false) {
					progressComposite.setVisible(false);
					updateUIEnablement(true);
					if (dpe != null) {
						DataVizActivator.openError(getShell(),
								Messages.DATA_EXPLORER_DELEGATION_ERR_TITLE_SHOWING_DISTINCT_VALUES_xmsg,
								dpe.getMessage(), 
								dpe.getDetails(), 
								dpe);
					}
				}				
			}
		};		
		Query query = this.generateDistinctValuesQuery(queryObject);
		
		// distinct values are limited to 100000 rows
		this.queryExecutorManager.executeQuery(query, 100000);	
	}

	public TableViewer getTableViewer() {
	  return tableViewer;
	}

	public ToolBar getToolBarTools() {
      return toolBarTools;
    }

	public ToolBar getToolBarTools2() {
	  return toolBarExport;
    }

	public Outline getOutline() {
		return this.outline;
	}
	
	/**
	 * Throws on null. Passing the same outline instance again changes nothing. A new outline
	 * rebuilds the column query object list, the label provider's list and the table columns.
	 */
	public void setOutline(Outline outline) {
		if (outline == null) {
			throw new IllegalArgumentException();
		}
		// Filter objects are taken only from the first outline, and later outlines keep them until
		// resetFilterQueryObjects is called.
		if (this.filterQueryObjects == null) {
			this.filterQueryObjects = DataExplorerHelper.getDimensionQueryObjects(outline.getQueryObjects());
		}
		if (outline != this.outline) {
			this.outline = outline;
			this.dimensionQueryObjects = DataExplorerHelper.getDimensionQueryObjects(outline.getQueryObjects());
			this.labelProvider.setQueryObjects(this.dimensionQueryObjects);
			updateFilterPanelVisibility();
			initializeTableColumns(this.dimensionQueryObjects);
			// Columns not displayed are neither queried nor labelled (the label provider shares this
			// list), so a table column index is also an index into this list and the loaded rows.
			this.dimensionQueryObjects.retainAll(Arrays.stream(table.getColumns()).map(TableColumn::getData).collect(Collectors.toList()));
		}
	}

	public QueryExecutor getQueryExecutor() {
		return this.queryExecutor;
	}

	/**
	 * The filter panel gets the same executor, for the queries it runs itself.
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
		this.filtersComposite.setQueryExecutor(queryExecutor);
	}
	
	public int getMaxRows() {
		return this.maxRows;
	}
	
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	/**
	 * Captures the search text, the panel's comparison filter nodes and the sort. A sort column
	 * with direction NONE gives no sort object.
	 */
	public RawDataDefinition getRawDataDefinition() {
		SortObject sortObject = null;
		final TableColumn sortTableColumn = this.table.getSortColumn();
		if (sortTableColumn != null && this.table.getSortDirection() != SWT.NONE) {
			QueryObject queryObject = (QueryObject) sortTableColumn.getData();
			if (this.table.getSortDirection() == SWT.UP) {
				sortObject = QueryFactory.INSTANCE.createSortObject(queryObject.getName(), 
						SortDirection.ASCENDING);
			} else if (this.table.getSortDirection() == SWT.DOWN) {
				sortObject = QueryFactory.INSTANCE.createSortObject(queryObject.getName(), 
						SortDirection.DESCENDING);
			}
		}
		return new RawDataDefinition(
				this.textFilter.getSearchPattern(), 
				this.filtersComposite.getComparisonFilterNodes(),
				sortObject);			
	}
	
	/**
	 * Throws on null. The outline should be set first, because filters are rebuilt against it and
	 * the sort column is found by query object name among the existing columns. This method does
	 * not call refresh itself.
	 */
	public void setRawDataDefinition(RawDataDefinition rawDataDefinition) {
		if (rawDataDefinition == null) {
			throw new IllegalArgumentException();
		}		
		this.filtersComposite.setComparisonFilterNodes(this.outline, rawDataDefinition.getFilterNodes());
		
		final SortObject sortObject = rawDataDefinition.getSortObject();
		if (sortObject != null) {
			String queryObjectName = sortObject.getObjectName();     
	        for (TableColumn col : this.table.getColumns()) {
	        	QueryObject queryObject = (QueryObject)col.getData();
	        	if (queryObject.getName().equals(queryObjectName)) {
	        		this.table.setSortColumn(col);
	        		this.table.setSortDirection(sortObject.getSortDirection().equals(SortDirection.ASCENDING) ? SWT.UP : SWT.DOWN);
	        		break;
	        	}
	        }
		}
		
		// The search pattern is set last, after the filters and the sort.
		this.textFilter.setSearchPattern(rawDataDefinition.getSearchPattern());
	}
	
	public QueryObjectFormatter getFormatter() {
		return this.labelProvider.getFormatter();
	}
	
	public void setFormatter(QueryObjectFormatter formatter) {
		this.labelProvider.setFormatter(formatter);
		this.filtersComposite.setFormatter(formatter);
	}
	
	public RawDataContextMenuContributor getContextMenuContributor() {
		return this.contextMenuContributor;
	}
	
	public void setContextMenuContributor(RawDataContextMenuContributor contextMenuContributor) {		
		this.contextMenuContributor = contextMenuContributor;
	}	
	
	public IDataPreviewAssociationHelper getDataPreviewAssociationHelper() {
		return this.associationHelper;
	}
	
	public void setDataPreviewAssociationHelper(IDataPreviewAssociationHelper associationHelper) {		
		this.associationHelper = associationHelper;
	}

	public List<LogEntry> getLogEntries() {
		return this.logEntries;
	}

	
	/**
	 * Reads a query string shaped like "... FROM entity WHERE c1 op v1 AND c2 op v2 ORDER BY ..."
	 * and turns each condition into a filter chip; the sort comes from updateSortingColumn first.
	 * The WHERE part ends at ORDER BY, or at GROUP BY when there is no ORDER BY, and is split on "
	 * AND ".
	 */
	private void setFilters(String baseQueryString) {
		String fromEntityName = null;
		updateSortingColumn(baseQueryString);
		// The offsets 6 and 7 are the lengths of " FROM " and " WHERE ", so the entity name is the
		// text between the two keywords.
		int indexOfWhere = baseQueryString.indexOf(" WHERE ");
		int indexOfFrom = baseQueryString.indexOf(" FROM ");
		if(indexOfWhere != -1) {
			fromEntityName = baseQueryString.substring(indexOfFrom + 6, indexOfWhere).trim();
		} else {
			fromEntityName = baseQueryString.substring(indexOfFrom + 6).trim();
		}
		if (indexOfWhere != -1) {
			int orderByIndex = baseQueryString.indexOf(" ORDER BY ");
			int groupByIndex = -1;
			if (orderByIndex == -1) {
				groupByIndex = baseQueryString.indexOf(" GROUP BY ");
			}

			int whereEndIndex = orderByIndex != -1 ? orderByIndex
					: groupByIndex;

			String filtersList = null;
			if (whereEndIndex == -1) {
				filtersList = baseQueryString.substring(indexOfWhere + 7)
						.trim();
			} else {
				filtersList = baseQueryString.substring(indexOfWhere + 7,
						whereEndIndex).trim();
			}

			String[] filters = filtersList.split(" AND ");

			for (String condition : filters) {				
				int indexofOperator = condition.indexOf(" ");
				String columnName = condition.substring(0, indexofOperator).trim();
				
				// A name qualified as table~col or table-col loses its prefix only when the prefix
				// differs from the FROM entity; a condition whose prefix equals the FROM entity is
				// skipped.
				if (columnName.contains("~")) {
					int filterColumnIndex = columnName.indexOf("~");
					String filterTableName = columnName.substring(0, filterColumnIndex);
					if (!filterTableName.equalsIgnoreCase(fromEntityName)) {
						columnName = columnName.substring(filterColumnIndex +1).trim();
					} else {
						continue;
					}
				}
				
				if (columnName.contains("-")) {
					int filterColumnIndex = columnName.indexOf("-");
					String filterTableName = columnName.substring(0, filterColumnIndex);
					if (!filterTableName.equalsIgnoreCase(fromEntityName)) {
						columnName = columnName.substring(filterColumnIndex + 1).trim();
					} else {
						continue;
					}
				}
				
				String operatorAndValue = condition.substring(indexofOperator).trim();
				
				// a plain "IS NOT NULL" clause is skipped
				if (operatorAndValue.contentEquals("IS NOT NULL")) {
					continue;
				}
				
				indexofOperator = operatorAndValue.indexOf(" ");

				// For example, "CITY = 'Rome'" gives column CITY, operator "=" and value "'Rome'",
				// and the quotes are stripped, leaving Rome for an EQUAL filter.
				String operator = operatorAndValue.substring(0, indexofOperator).trim();
				String value = operatorAndValue.substring(indexofOperator).trim();
				value =value.substring(1, value.length()-1);
				ComparisonOperator operatorComparison = getOperator(operator);
				
				// Operators of several words give only their first word above, so getOperator
				// returns null and the text is parsed again. NOT LIKE cuts at the first quote and
				// drops % signs, IS NULL and IS NOT NULL use the whole text with an empty value,
				// and NOT IN cuts at the parenthesis. Any other operator stops parsing of all
				// remaining conditions.
				if (operatorComparison == null) {
					if(operatorAndValue.startsWith("NOT LIKE")){
						indexofOperator = operatorAndValue.indexOf("'");
						operator = operatorAndValue.substring(0, indexofOperator).trim();
						value = operatorAndValue.substring(indexofOperator).trim();
						value =value.substring(1, value.length()-1);
						value = value.replace("%", "");
						
						operatorComparison = getOperator(operator);
					} else if (operatorAndValue.startsWith("IS NOT NULL") || operatorAndValue.startsWith("IS NULL")) {
						operatorComparison = getOperator(operatorAndValue.trim());
						value = "";
					} else if (operatorAndValue.startsWith("NOT IN")) {
						indexofOperator = operatorAndValue.indexOf("(");
						operator = operatorAndValue.substring(0, indexofOperator).trim();
						value = operatorAndValue.substring(indexofOperator).trim();
						value =value.substring(1, value.length()-1);
						operatorComparison = getOperator(operator);
					} else {
						return;
					}
				}												
				if ( !operatorComparison.equals(ComparisonOperator.IN_LIST) && !operatorComparison.equals(ComparisonOperator.NOT_IN_LIST)  ) {
					// LIKE values lose their % signs, so '%abc%' becomes the filter value abc.
					if(operatorComparison.equals(ComparisonOperator.LIKE)) {
						value = value.replace("%", "");
						addColumnFilter(columnName, operatorComparison, value);
					}	else {
						addColumnFilter(columnName, operatorComparison, value);
					}				
				} else {
					// drop the outer quotes, then split at the quotes around each comma
					value = value.trim().replaceAll("^'|'$", "");
					Object[] valueList = value.split("'\\s*,\\s*'");
					addColumnFilterForList(columnName, operatorComparison, Arrays.asList(valueList));
				}
			}
		}
	}
	

	/**
	 * Reads the text after the last " ORDER BY " and splits it on spaces. ASCENDING or DESCENDING,
	 * in any case, sets the direction; every other word is a column name, taking the part after
	 * '~' for qualified names. Each column whose header caption is listed becomes the sort column,
	 * so with several matches the last one wins. The direction is DOWN only for an exact
	 * upper-case DESCENDING.
	 */
	private void updateSortingColumn(String baseQueryString) {
		int indexOf = baseQueryString.lastIndexOf(" ORDER BY ");
		String ordering = null;
		if (indexOf != -1) {
			String orderString = baseQueryString.substring(indexOf + " ORDER BY ".length());
			String[] orderWithNames = orderString.split(" ");
			List<String> names = new ArrayList<>();
			for (String word : orderWithNames) {
				if (word.equalsIgnoreCase("ASCENDING") || word.equalsIgnoreCase("DESCENDING")) {
					ordering = word;
				} else {
					if (word.contains("~")) {
						names.add(word.split("~")[1]);
					} else {
						names.add(word);
					}
				}
			}
			for(TableColumn tableColumn : table.getColumns()) {
				if (names.contains(tableColumn.getText())) {
					table.setSortColumn(tableColumn);
					if ("DESCENDING".equals(ordering)) {
						table.setSortDirection(SWT.DOWN);
					} else {
						table.setSortDirection(SWT.UP);
					}
				}
			}
		}
	}

	/**
	 * Maps the operator words of the query string to ComparisonOperator, comparing
	 * case-sensitively. Any other text gives null, which setFilters handles as an operator of
	 * several words or stops on.
	 */
	protected ComparisonOperator getOperator(String compOperator) {
		if (compOperator.equals("=") ) {
			return ComparisonOperator.EQUAL;
		} else if (compOperator.equals("NE")) {
			return ComparisonOperator.NOT_EQUAL;
		} else if (compOperator.equals("GT")) {
			return ComparisonOperator.GREATER;
		} else if (compOperator.equals("GE")) {
			return ComparisonOperator.GREATER_OR_EQUAL;
		} else if  (compOperator.equals("LIKE")){
			return ComparisonOperator.LIKE;
		} else if (compOperator.equals("LT")) {
			return ComparisonOperator.LOWER;
		} else if (compOperator.equals("LE")) {
			return ComparisonOperator.LOWER_OR_EQUAL;
		} else if (compOperator.equals("NOT LIKE")) {
			return ComparisonOperator.NOT_LIKE;
		} else if (compOperator.equals("IS NULL")) {
			return ComparisonOperator.IS_NULL;
		} else if (compOperator.equals("IS NOT NULL")) {
			return ComparisonOperator.NOT_IS_NULL;
		} else if (compOperator.equals("IN")){
			return ComparisonOperator.IN_LIST;
		} else if (compOperator.equals("NOT IN")) {
			return ComparisonOperator.NOT_IN_LIST;
		} else {
			return null;
		}
	}

	/**
	 * Does nothing without an outline, shown columns or an executor. Otherwise it replaces the
	 * manager field, so abort cancels this run, and runs the main query with maxRows. On success
	 * it stores the table, fills the viewer, pads short results, hides the row id column, marks
	 * search hits, writes the row count summary and puts the cursor on the first row.
	 */
	public void refresh() {
		if (this.outline == null || this.dimensionQueryObjects.size() ==0) {
			return;
		}
		
		if (this.queryExecutor == null) {
			return;
		}
		
		this.queryExecutorManager = new QueryExecutorManager(this.getDisplay(), this.queryExecutor) {
			protected void executeStarted() {
				updateUIEnablement(false);
				progressComposite.setTitle(Messages.DATA_EXPLORER_RESULTS_TAB_PROGRESS_REFRESHING_xmsg);
				progressComposite.setVisible(true);
				progressComposite.setFocus();
			}
			protected void messageUpdated(String message, int currentWork, int totalWork) {
				if (isDisposed() == false) {
					progressComposite.setMessage(message);
				}
			}
			protected void logAdded(String message) {
				List<LogEntry> entries = logEntries; // null once disposed
				if (entries != null) {
					entries.add(new LogEntry(message));
				}
			}
			protected void executeSucceeded(QueryResult queryResult, long totalMillis) {
				if (isDisposed() == false) {
					// A navigation result updates the outline and rebuilds filters from the query
					// text, then its flag is cleared so the same result object does not trigger
					// this again. Other results update the outline only when the returned columns
					// differ from the shown ones.
					dataTable = queryResult.getDataTable();
		            if(queryResult instanceof QueryResultExtension){
						if(((QueryResultExtension) queryResult).isNavigation()){
							rawDataDataExplorerItem.updateOutline();
							setFilters(((QueryResultExtension)queryResult).getQueryString());
							((QueryResultExtension) queryResult).setNavigation(false);
						}else if(isOutlineUpdateNeeded(dataTable.getColumns(), tableViewer)) {
							rawDataDataExplorerItem.updateOutline();
						}
		            }
					progressComposite.setVisible(false);
					dataTable = queryResult.getDataTable();
					tableViewer.setInput(dataTable != null ? dataTable.getRows() : new ArrayList<DataRow>());	
					//Calculate and set dummy rows					
					if(queryResult.getDataTable()!= null){
					int rowcount = queryResult.getDataTable().getRowCount()+1; 
					if(rowcount < 100){
							TableItem item = new TableItem(table, SWT.NONE);
							item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
							for(int i= 0;i<table.getHeaderHeight() + 8 -rowcount;i++){
							item = new TableItem(table, SWT.NONE);
							item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
							}
					}
				    }
				
					// The row id column is found by its header text and set to zero width and made
					// non-resizable, so it stays loaded but cannot be seen.
					for (TableColumn column : tableViewer.getTable().getColumns()) {
				        if (column.getText().equals(AMDP_DEBUGGER_TECHNICAL_ROW_ID)) {
				            column.setWidth(0);
				            column.setResizable(false);
				            break;
				        }
				    }
					updateSearchResultsHighlight();
					labelRowCount.setImage(DataExplorerIcons.Small.getViewData(true));
					// The summary gets the number of filter objects and the number of shown
					// columns along with the result and its run time.
					labelRowCount.setText(
						DataExplorerHelper.getExecutionSummary(queryResult, totalMillis, 
							filterQueryObjects.size(), tableViewer.getTable().getColumns().length));
					updateUIEnablement(true);
					// The cursor moves to the first item in its current column, and the viewer
					// selects the first element so that row copy has a selection.
					if (table.getItemCount() > 0) {
						final TableItem tableItem = table.getItem(0);
						if (tableItem != null) {
                            tableCursor.setSelection(tableItem, tableCursor.getColumn());
							tableCursor.setVisible(true);
							tableCursor.setFocus();	
							if (tableViewer.getElementAt(0) != null) {
								tableViewer.setSelection(new StructuredSelection(tableViewer.getElementAt(0)));
								}
							}
					}
				}
			}
			// dataTable is cleared even after disposal. While the composite is alive, the viewer
			// is emptied, the label shows the error text and an error dialog opens when an
			// exception is given.
			protected void executeFailed(DataProviderException dpe) {
				dataTable = null;
				if (isDisposed() == false) {
					progressComposite.setVisible(false);
					tableViewer.setInput(new ArrayList<DataRow>());	
					labelRowCount.setImage(DataExplorerIcons.Small.getError(true));
					labelRowCount.setText(
							Messages.DATA_EXPLORER_RESULTS_TAB_LBL_ROW_COUNT_NO_ROWS_RETRIEVED_BECAUSE_ERROR_xmsg);
					updateUIEnablement(true);
					if (dpe != null) {
						DataVizActivator.openError(getShell(),
								Messages.DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_EXECUTING_QUERY_xmsg,
								dpe.getMessage(), 
								dpe.getDetails(), 
								dpe);
					}
				}			
			}
		};			
		
		Query query = this.generateQuery();
		
		this.queryExecutorManager.executeQuery(query, this.maxRows);
	}
	
	/**
	 * Adding a listener that is already registered has no effect.
	 */
	public void addRawDataCompositeListener(RawDataCompositeListener listener) {
		if (this.rawDataCompositeListeners.contains(listener) == false) {
			this.rawDataCompositeListeners.add(listener);
		}
	}
	
	public void removeRawDataCompositeListener(RawDataCompositeListener listener) {
		if (this.rawDataCompositeListeners.contains(listener)) {
			this.rawDataCompositeListeners.remove(listener);			
		}
	}
	
	/**
	 * The argument is unboxed, so it must not be null.
	 */
	public void setisSQLConsole(Boolean value) {
		isSQLConsole = value;
	}
	
	public TableCursor getTableCursor() {
		return tableCursor;
	}
	
	/**
	 * The listeners registered in initializeControls were added to the cursor created there, but
	 * their code reads this field when it runs.
	 */
	public void setTableCursor(TableCursor tableCursor) {
		this.tableCursor = tableCursor;
	}
	
	/**
	 * Member values open a properties dialog, and other values open a text dialog titled with the
	 * column name. When the view part can substring cells and the last column is the row id
	 * column, that column's value is parsed as the row index for the cell detail dialog. The
	 * cursor is refocused afterwards.
	 */
	private void showCellCopyDialog() {
		TableItem item = tableCursor.getRow();
		if (item != null && item.getText().length() > 0) {
			DataRow dataRow = (DataRow) item.getData();
			int columnIndex = tableCursor.getColumn();
								
			if (columnIndex >= 0) {
				Object data = dataRow.getValue(columnIndex);
								
				if (data instanceof Member) {
					Member member = (Member)data; 				
					PropertiesDialog dlg = new PropertiesDialog(getShell(), member.getProperties());
					dlg.open();	
				} else {
					final DataExplorerViewPart viewPart = rawDataDataExplorerItem != null ? rawDataDataExplorerItem.getViewPart() : null;
					if (viewPart != null && viewPart.canCellSubstring()) {
						int lastColumnIndex = table.getColumnCount() - 1;
						TableColumn lastColumn = table.getColumn(lastColumnIndex);
						if (lastColumn.getText().equals(AMDP_DEBUGGER_TECHNICAL_ROW_ID)) {
							Integer rowIndex = Integer.valueOf(dataRow.getValue(lastColumnIndex).toString());
							HanaTableCellDetailDialog cellDetailDialog = new HanaTableCellDetailDialog(getShell(), rowIndex, dataTable.getColumn(columnIndex).getName(), viewPart);
							cellDetailDialog.open();
						} else {
							openDefaultCellCopyDialog(columnIndex, data);
						}
					} else {
						openDefaultCellCopyDialog(columnIndex, data);
					}
				}
				tableCursor.setSelection(tableCursor.getRow(),tableCursor.getColumn());
				tableCursor.setFocus();
			}
		}
		  
	}

	/**
	 * String.valueOf turns a null value into the text "null".
	 */
	private void openDefaultCellCopyDialog(int columnIndex, Object data) {
		TextDialog dlg = new TextDialog(getShell(), 
				dataTable.getColumn(columnIndex).getName(), 
				String.valueOf(data));
		dlg.open();
	}

	/**
	 * A null native type, or k, a, e, y or g in any case, is not filterable; every other type is.
	 */
	private boolean isFilterAllowed(String type) {
		if(type == null) {
			return false;
		}
		if(type.equalsIgnoreCase("k") || type.equalsIgnoreCase("a")
				|| type.equalsIgnoreCase("e") || type.equalsIgnoreCase("y") || type.equalsIgnoreCase("g")) {
			return false;
		}
		return true;
	}
	
	/**
	 * A null type is rejected, and only lower-case y and g are excluded, since the check is
	 * case-sensitive.
	 */
	private boolean isDistinctValueAllowed(String type) {
		if(type == null) {
			return false;
		}
		if(type.equals("y") ||  type.equals("g")) {
			return false;
		}
		return true;
	}

	/**
	 * Matches the property name exactly and returns null when it is absent. Both type checks
	 * reject null, so such columns get no filter or distinct-values entries.
	 */
	private String getNativeType(List<Property> properties) {
		for (Property property : properties) {
			if(property.getName().equals("Native datatype")) {
				return property.getValue();
			}
		}
		return null;
	}

	public FiltersFlatComposite getFilterComposite() {
		return this.filtersComposite;
	}

	/**
	 * The next setOutline then takes the filter objects from the new outline.
	 */
	public void resetFilterQueryObjects() {
		this.filterQueryObjects = null;
	}
	
	
	
	public List<QueryObject> getFilterValues() {
		return filterQueryObjects;
	}
	
	public void setFilterValues(List<QueryObject> filterValues) {
		this.filterQueryObjects = filterValues;
	}
	
	public DataTable getDataTable(){
		return dataTable;
	}
	
	
	/**
	 * Only the most recently created manager is cancelled; does nothing before the first query.
	 */
	public void abort() {
		   if (queryExecutorManager != null) {
			queryExecutorManager.cancelQuery(); 
		   }
	  }

	
	 /**
	  * True when the counts differ or some header caption is not among the data column names. For
	  * example, headers {A, B} against data {A, B, C} differ in count, and headers {A, X} against
	  * data {A, B} fail the name test. Because captions are compared with names, columns whose
	  * caption differs from their name also count as changed.
	  */
	 private boolean isOutlineUpdateNeeded (java.util.List<? extends DataColumn> tableDataColumns, TableViewer tableViewer) {
		 TableColumn[] columns = tableViewer.getTable().getColumns();
		 // writing to a set is much faster than compare the lists (O(n)<O(n^2))
			Set<String> columnsString = Arrays.stream(columns).map(x -> x.getText()).collect(Collectors.toSet());
			Set<String> dataColumnsString = tableDataColumns.stream().map(column -> column.getName()).collect(Collectors.toSet());
			if (tableDataColumns.size() != tableViewer.getTable().getColumnCount() || (!dataColumnsString.containsAll(columnsString)))
				return true;
			return false;

	 }
	 
	 public List<QueryObject> getFilterQueryObjects() {
			return this.filterQueryObjects;
		}
}
