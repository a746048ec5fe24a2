/*
 * Collects delimited-text export settings on a single page and writes the given rows of the table
 * to the chosen file. addPages creates the page from the table. performFinish opens the file at
 * the page's path and hands the stream, rows and page settings to SaveAsDelimitedTextFileRunnable,
 * which it runs in the wizard container with a progress monitor.
 */
package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * 
 * A class for Saving or exporting a to a CSV file
 * 
 * 
 */
public class SaveAsDelimitedTextFileWizard extends Wizard {

	private DataTable dataTable = null;
    private List<? extends DataRow> rows = null;
	private SaveAsDelimitedTextFileWizardPage csvPage = null;
	
    public SaveAsDelimitedTextFileWizard(DataTable dataTable, List<? extends DataRow> rows) {
		super();

		this.dataTable = dataTable;
		this.rows = rows;
		setWindowTitle(Messages.SAVE_DELIMITED_FILE_DLG_TITLE_xmsg);

		// Lets the container show the progress that the runnable reports while it writes rows.
		setNeedsProgressMonitor(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addPages() {
		this.csvPage = new SaveAsDelimitedTextFileWizardPage(dataTable);
		addPage(csvPage);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean performFinish() {
		OutputStream outputStream = null;
		try {
		    // If the file cannot be opened, an error is shown and false is returned, which keeps
		    // the wizard open so another path can be chosen.
		    outputStream = new FileOutputStream(this.csvPage.getPath());
        } catch (FileNotFoundException e) {
            DataVizActivator.openError(getShell(), Messages.SAVE_DELIMITED_FILE_DLG_ERR_CREATE_FILE_xmsg, e.getMessage(), null, e);
            return false;
        }
       
        SaveAsDelimitedTextFileRunnable runnable = new SaveAsDelimitedTextFileRunnable(outputStream, dataTable, rows, csvPage.getDelimiter(), csvPage.getQualifier(), csvPage.isGenerateHeader(), csvPage.getNullString());
        
		try {
            // Runs forked and cancelable. Any exception is reported and leaves the wizard open,
            // including the InterruptedException that the runnable throws after a cancel.
            getContainer().run(true, true, runnable);
        } catch (Exception ex) {
            DataVizActivator.openError(getShell(), Messages.DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE_xmsg, ex.getMessage(), null, ex);
            return false;
        } finally {
            // Closes the file here as well, so it is also released when the run failed before the
            // runnable's own close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		
		return true;
	}

}
