/*
 * Exports a data table to delimited text by opening SaveAsDelimitedTextFileWizard on all of the
 * table's rows in a wizard dialog.
 */
package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Exporting a Data Table to a DLM file (delimited text file)
 * 
 */
public class DelimitedTextDataTableExporter implements DataTableExporter
{

	/**
	 * Constructor
	 */
	public DelimitedTextDataTableExporter()
	{
	}

	@Override
	public String getName()
	{
		return Messages.DATA_EXPLORER_RESULTS_TAB_MNU_TEXT_DELIMITED_FILE_xmsg;
	}

	@Override
	public Image getImage()
	{
		return null;
	}

	@Override
	public void exportDataTable(Shell parentShell, Outline outline, Query query, DataTable dataTable)
	{
		SaveAsDelimitedTextFileWizard wizard = new SaveAsDelimitedTextFileWizard(dataTable, dataTable.getRows());
		WizardDialog dlg = new WizardDialog(parentShell, wizard);
		dlg.setHelpAvailable(false);
		// The dialog blocks until the wizard is finished or cancelled. Its result code is ignored,
		// so the caller is not told which of the two happened.
		dlg.open();
	}
}
