/*
 * Base class for a tab in the data explorer. Subclasses are initialised with an outline and a
 * query executor, then refreshed or aborted, and expose log entries of their work. Each tab also
 * carries its own row count.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.ui.controls.swt.composites.tabs.AbstractTabItem;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public abstract class DataExplorerItem extends AbstractTabItem {

	/**
	 * Starts at 0 until a caller sets it.
	 */
	private int maxRows = 0;
	
	public DataExplorerItem(final String label,
			                final Image image) {
		super(label, image);
	}
	
	public abstract void init(final Outline outline,
			                  final QueryExecutor queryExecutor);

	/**
	 * The default does nothing, so only subclasses that need the composite override it.
	 */
	public void init(final Outline outline,
	                 final QueryExecutor queryExecutor,
	                 DataExplorerComposite dataExplorerComposite) {
		// do nothing
	}
	
	public abstract List<LogEntry> getLogEntries();
	
	public abstract void refresh();
	
	public abstract void abort();

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}	
	
}
