/*
 * Lets the user pick an .xml target and writes every row of the table to it with
 * ExportDataTableRunnable inside a cancelable progress dialog. The export format is derived from
 * the chosen file name. Failures are shown in an error dialog instead of being thrown to the
 * caller.
 */
package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class XMLDataTableExporter implements DataTableExporter {

	/**
	 * {@inheritDoc}
	 */
	public String getName() 
	{
		return Messages.EXPORTER_TYPE_XML_xmsg; 
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Image getImage() 
	{
		// No icon is supplied for this exporter.
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void exportDataTable(Shell shell, Outline outline, Query query, DataTable dataTable) {
        FileDialog saveDialog = new FileDialog(shell, SWT.SAVE);
        saveDialog.setFilterExtensions(new String[]{"*.xml"}); //$NON-NLS-1$
        if (dataTable.getName() != null)
            saveDialog.setFileName(dataTable.getName().toLowerCase(Locale.ENGLISH));
        // A null result means the dialog was cancelled, and nothing is exported.
        String fileName = saveDialog.open();
        
        if (fileName != null) 
        {
        	ExportDataTableRunnable.FileFormat format = ExportDataTableRunnable.getFormatFromFilename(fileName);
        	
        	// If no format matches the file name, the method returns without exporting or showing
        	// a message.
        	if (format != null) 
        	{		
	            try 
	            {
	            	ExportDataTableRunnable exportRunnable = new ExportDataTableRunnable(dataTable, fileName, format, dataTable.getRows());
	            	
	            	new ProgressMonitorDialog(shell).run(true, true, exportRunnable);
	            } 
	            catch (Throwable throwable) 
	            {
	                Throwable t = throwable;
	                // Unwraps the runnable's own failure so that the dialog shows its message; the
	                // original throwable is still passed along for the details.
	                if (t instanceof InvocationTargetException) {
	                    t = ((InvocationTargetException)t).getTargetException();
	                }
	                DataVizActivator.openError(
	                        shell, 
	                        Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE_xmsg, 
	                        t != null ? t.getMessage() : null, 
	                        null, 
	                        throwable);
	            }
        	}
        }	
	}
}
