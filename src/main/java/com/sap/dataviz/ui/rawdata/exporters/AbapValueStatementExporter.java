/*
 * Exports a data table to a file that the user picks in a save dialog filtered to *.txt. The
 * extension of the chosen name, not the filter, selects the format through
 * ExportDataTableRunnable.getFormatFromFilename. The export then runs in a forked, cancelable
 * progress dialog, and any failure opens an error dialog.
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
 * Export exported data table as VALUE('') statement.
 * 
 */
public class AbapValueStatementExporter implements DataTableExporter
{

	/**
	 * Constructor
	 */
	public AbapValueStatementExporter()
	{
	}

	@Override
	public String getName()
	{
		return Messages.DATA_EXPLORER_RESULTS_TAB_MNU_ABAP_STATEMENT_xmsg;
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

		fileDialog.setFilterExtensions(new String[] {"*.txt"}); //$NON-NLS-1$
		if (dataTable.getName() != null)
		{
			// The table name is lowercased with a fixed locale, so the proposed name does not
			// depend on the user's default locale. No extension is appended.
			fileDialog.setFileName(dataTable.getName().toLowerCase(Locale.ENGLISH));
		}
		String fileName = fileDialog.open();
		if (fileName != null)
		{
			// A name ending in .csv, .xml, .html or .txt, in any case, picks that format. Any
			// other name gives null, and the method ends without writing or reporting anything.
			ExportDataTableRunnable.FileFormat fileFormat = ExportDataTableRunnable.getFormatFromFilename(fileName);
			if (fileFormat != null)
			{
				// export to file system
				try
				{
					ExportDataTableRunnable exportRunnable = new ExportDataTableRunnable(dataTable, fileName, fileFormat, dataTable.getRows());
					ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(parentShell);
					progressMonitorDialog.run(true, true, exportRunnable); // will not return unless finished
				}
				catch (Throwable throwable)
				{
					Throwable t = throwable;
					if (t instanceof InvocationTargetException)
					{
						// The dialog shows the message of the wrapped cause, while the original
						// throwable is still passed as the last argument.
						t = ((InvocationTargetException) t).getTargetException();
					}
					DataVizActivator.openError(parentShell, Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE_xmsg, (t != null) ? t.getMessage() : null, null, throwable);
				}
			}
		}
	}
}
