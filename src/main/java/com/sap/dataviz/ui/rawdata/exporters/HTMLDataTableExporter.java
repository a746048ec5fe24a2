/*
 * Exports a data table as HTML to a file that the user picks in a save dialog filtered to *.html.
 * The typed extension decides the format through ExportDataTableRunnable.getFormatFromFilename, so
 * a .csv name yields CSV. The runnable then writes in a forked, cancelable progress dialog, and
 * failures open an error dialog.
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

/**
 * Export exported data table as HTML file
 * 
 */
public class HTMLDataTableExporter implements DataTableExporter
{

	/**
	 * Constructor
	 */
	public HTMLDataTableExporter()
	{
	}

	@Override
	public String getName()
	{
		return Messages.EXPORTER_TYPE_HTML_xmsg;
	}

	@Override
	public Image getImage()
	{
		return null;
	}

	@Override
	public void exportDataTable(org.eclipse.swt.widgets.Shell parentShell, Outline outline, Query query, DataTable dataTable)
	{

		FileDialog fileDialog = new FileDialog(parentShell, SWT.SAVE);

		fileDialog.setFilterExtensions(new String[] {"*.html"}); //$NON-NLS-1$
		if (dataTable.getName() != null)
		{
			fileDialog.setFileName(dataTable.getName().toLowerCase(Locale.ENGLISH));
		}
		String fileName = fileDialog.open();
		if (fileName != null)
		{
			// An unsupported extension gives null, and the method returns without writing or
			// showing a message. For example, report.htm is not matched, because only .html is
			// checked.
			ExportDataTableRunnable.FileFormat fileFormat = ExportDataTableRunnable.getFormatFromFilename(fileName);
			if (fileFormat != null)
			{
				// export to file system
				try
				{
					ExportDataTableRunnable exportRunnable = new ExportDataTableRunnable(dataTable, fileName, fileFormat, dataTable.getRows());
					ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(parentShell);
					// The call blocks until the forked runnable ends. An export error reaches this
					// point wrapped in an InvocationTargetException.
					progressMonitorDialog.run(true, true, exportRunnable); // will not return unless finished
				}
				catch (Throwable throwable)
				{
					Throwable t = throwable;
					if (t instanceof InvocationTargetException)
					{
						// Unwraps the exception so that the dialog shows the message of the cause.
						t = ((InvocationTargetException) t).getTargetException();
					}
					DataVizActivator.openError(parentShell, Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE_xmsg, (t != null) ? t.getMessage() : null, null, throwable);
				}
			}
		}
	}
}
