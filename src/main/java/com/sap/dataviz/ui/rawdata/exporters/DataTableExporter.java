package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.query.Query;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Define general methods for exporting a Data Table to different formats
 * 
 */
public interface DataTableExporter
{

	/**
	 * Label shown for this exporter in the UI.
	 */
	public abstract String getName();

	public abstract Image getImage();

	/**
	 * Implementations do their own user interaction under parentShell.
	 */
	public abstract void exportDataTable(Shell parentShell, Outline outline, Query query, DataTable dataTable);
}
