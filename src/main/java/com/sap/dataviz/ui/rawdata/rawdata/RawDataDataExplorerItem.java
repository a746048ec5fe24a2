/*
 * Provides the "Raw Data" tab of the data explorer, which shows a RawDataComposite for an outline
 * and a query executor. The tab can be configured before its control exists: init, setMaxRows,
 * setFormatter and setDataFilter store their values in fields. createControl builds the composite
 * and replays the stored outline and executor into it, and the composite gets the pending filter
 * nodes at that point. Once the composite exists, refresh, abort, setFocus, setMaxRows and init
 * pass straight to it. Until then those calls only change fields or do nothing, and getLogEntries
 * returns an empty list.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.LogEntry;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.exporters.AbapValueStatementExporter;
import com.sap.dataviz.ui.rawdata.exporters.DataTableExporter;
import com.sap.dataviz.ui.rawdata.exporters.DelimitedTextDataTableExporter;
import com.sap.dataviz.ui.rawdata.exporters.HTMLDataTableExporter;
import com.sap.dataviz.ui.rawdata.exporters.XMLDataTableExporter;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Class for working with "Raw Data" view in data explorer.
 */
public class RawDataDataExplorerItem extends DataExplorerItem {

	protected Outline outline = null;
	protected QueryExecutor queryExecutor = null;
	
	protected QueryObjectFormatter formatter = null;
	/**
	 * The composite receives this array when createControl builds it, so replacing it later
	 * through setDataTableExporters does not reach a composite that already exists.
	 */
	protected DataTableExporter[] dataTableExporters = new DataTableExporter[] {
		new DelimitedTextDataTableExporter(), new HTMLDataTableExporter(), new XMLDataTableExporter(), new AbapValueStatementExporter()
	};
	
	/**
	 * Checked only in createControl, and only when a query executor is already set, so a tab
	 * created before init does not refresh by itself.
	 */
	protected boolean autoRefreshOnOpen = false;
	
	protected RawDataComposite rawDataComposite = null;
	
	private DataExplorerComposite dataExplorerComposite;
	
	private DataExplorerViewPart viewPart;

	private Set<String> columnsToDisplay;

	private int noOfColumns;

	private boolean isConfigDialogEnabled = false;

	/**
	 * Holds pending filter nodes from setDataFilter until init runs while the composite exists.
	 * init then hands them over and replaces the list with an empty one.
	 */
	private List<ComparisonFilterNode> comparisonFilterNode = new ArrayList<>();	

	/**
	 * Constructor.
	 */
	public RawDataDataExplorerItem() {
		super(Messages.DATA_EXPLORER_DATA_PREVIEW_TAB_TITLE_xmsg, 
				DataExplorerIcons.Small.getTable(true));
	}
    
    /**
     * Constructor.
     */
    public RawDataDataExplorerItem(String title) {
        super(title,
                DataExplorerIcons.Small.getTable(true));
    }
	
	/**
	 * Stores the outline and executor and passes them, together with any pending
	 * data filter, to the composite if it already exists.
	 */
	@Override
	public void init(Outline outline, QueryExecutor queryExecutor) {
		this.outline = outline;
		this.queryExecutor = queryExecutor;
		if (rawDataComposite != null) {
			// After the filters are passed on, the list is reset so that later init calls do not
			// apply the same filters again. The filters are set against the new outline before the
			// composite gets that outline and executor.
			if(comparisonFilterNode.size() > 0){
				rawDataComposite.getFilterComposite().setComparisonFilterNodes(outline, comparisonFilterNode);			
				comparisonFilterNode = new ArrayList<ComparisonFilterNode>();
			}
			rawDataComposite.setOutline(outline);
			rawDataComposite.setQueryExecutor(queryExecutor);
		}
	}
	
	@Override
	public void init(Outline outline, QueryExecutor queryExecutor, DataExplorerComposite dataExplorerComposite) {
		// updateOutline uses this reference, and only this overload of init sets it.
		this.dataExplorerComposite = dataExplorerComposite;
		this.init(outline, queryExecutor);
	}
	
	/**
	 * @see com.sap.dataviz.ui.rawdata.DataExplorerItem#getLogEntries()
	 */
	@Override
	public List<LogEntry> getLogEntries() {
		if (rawDataComposite != null)
			return rawDataComposite.getLogEntries();
		
		// Before the control is created there are no entries, and callers get an empty list
		// instead of null.
		return new ArrayList<LogEntry>();
	}

	/**
	 * @see com.sap.dataviz.ui.rawdata.DataExplorerItem#refresh()
	 */
	@Override
	public void refresh() {
		if (rawDataComposite != null)
			rawDataComposite.refresh();
	}
	
	/**
	 * Creates the raw data composite and initializes it if a query executor is already set.
	 */
	public void createControl(Composite parent) {
		rawDataComposite = new RawDataComposite(parent, 
				SWT.NONE, 
				dataTableExporters,
				this);
		// The composite takes the current limit from the superclass when it is created. setMaxRows
		// passes any later change on to it.
		rawDataComposite.setMaxRows(getMaxRows());
		rawDataComposite.setFormatter(formatter);
		
		// If init ran before the control existed, it only stored the outline and executor. This
		// second init passes them, and any pending filters, to the new composite. Refreshing is
		// only useful after that, so it stays inside this check.
		if (queryExecutor != null) {
			this.init(outline, queryExecutor);
			
			if (autoRefreshOnOpen) {
				this.refresh();
			}
		}
	}

	/**
	 * @return the raw data composite
	 */
	public Control getControl() {
		return rawDataComposite;
	}

	/**
	 * @see com.sap.dataviz.ui.rawdata.DataExplorerItem#setFocus()
	 */
	@Override
	public void setFocus() {
		if (rawDataComposite != null)
			rawDataComposite.setFocus();
	}

	/**
	 * @see com.sap.dataviz.ui.rawdata.DataExplorerItem#setMaxRows(int)
	 */
	@Override
	public void setMaxRows(int maxRows) {
		// The superclass keeps the value so that a composite created later can read it through
		// getMaxRows in createControl.
		super.setMaxRows(maxRows);

		if (rawDataComposite != null)
			rawDataComposite.setMaxRows(maxRows);
	}

	/**
	 * @see com.sap.dataviz.ui.rawdata.DataExplorerItem#dispose()
	 */
	@Override
	public void dispose() {
		// Only references are cleared here. After this the getters for the formatter and the
		// exporters return null.
		outline = null;
		queryExecutor = null;
		formatter = null;
		dataTableExporters = null;
		super.dispose();
	}

	/**
	 * @return the rawDataComposite
	 */
	public RawDataComposite getResultsComposite() {
		return rawDataComposite;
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
	 * @return the dataTableExporters
	 */
	public DataTableExporter[] getDataTableExporters() {
		return dataTableExporters;
	}

	/**
	 * @param dataTableExporters the dataTableExporters to set
	 */
	public void setDataTableExporters(DataTableExporter[] dataTableExporters) {
		this.dataTableExporters = dataTableExporters;
	}

	/**
	 * @return the autoRefreshOnOpen
	 */
	public boolean isAutoRefreshOnOpen() {
		return autoRefreshOnOpen;
	}

	/**
	 * @param autoRefreshOnOpen the autoRefreshOnOpen to set
	 */
	public void setAutoRefreshOnOpen(boolean autoRefreshOnOpen) {
		this.autoRefreshOnOpen = autoRefreshOnOpen;
	}
    
	public void updateOutline(){
		dataExplorerComposite.updateOutline();
	}
	
	public void setViewPart(DataExplorerViewPart viewPart){
		this.viewPart = viewPart;
	}
	

	public DataExplorerViewPart getViewPart(){
		return viewPart;
	}

	public Set<String> getColumnsToDisplay() {
		return columnsToDisplay;
	}

	public void setColumnsToDisplay(Set<String> columnsToDisplay) {
		this.columnsToDisplay = columnsToDisplay;
	}

	public int getNoOfColumns() {
		return noOfColumns;
	}
	
	public void setNoOfColumns(int noOfColumns) {
		this.noOfColumns = noOfColumns;
	}
	
	public void setIsConfigDialogEnabled(boolean isConfigDialogEnabled) {
		this.isConfigDialogEnabled = isConfigDialogEnabled;
	}
	
	public boolean isConfigDialogEnabled() {
		return isConfigDialogEnabled;
	}
	
	@Override
	public void abort() {
		if (rawDataComposite != null)
			rawDataComposite.abort();
	}
	
	/**
	 * Replaces any filters still pending. They take effect on the next init call that runs after
	 * createControl.
	 */
	public void setDataFilter(List<ComparisonFilterNode> comparisonFilterNode) {
		this.comparisonFilterNode = comparisonFilterNode;
	}
}
