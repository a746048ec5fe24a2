/*
 * Fetches one slice of a table cell value in the background and hands the outcome to a refresh
 * target on the UI thread. run asks the provider for the row, column, offset and length given at
 * construction. It then schedules an UpdateUIJob carrying either the returned substring or the
 * exception. That second job calls updateUiFromRefreshResults or updateUiFromError, so the target
 * is touched only from the UI thread.
 */
package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.dataviz.ui.rawdata.HanaTableCellSubstring;
import com.sap.dataviz.ui.rawdata.IHanaTableCellRefreshTarget;
import com.sap.dataviz.ui.rawdata.IHanaTableCellValueProvider;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;

public class HanaTableCellValueFetchJob extends Job {

	IHanaTableCellValueProvider	provider;
	IHanaTableCellRefreshTarget refreshTarget;
	
	int	rowNumber;
	String columnName;
	int valueOffset;
	int valueLength;

	public HanaTableCellValueFetchJob(final String name, IHanaTableCellValueProvider provider, final int rowNumber, final String columnName, 
			final int valueOffset, final int valueLength, IHanaTableCellRefreshTarget refreshTarget) {
		super(name);
		this.provider = provider;
		this.refreshTarget = refreshTarget;
		
		this.rowNumber = rowNumber;
		this.columnName = columnName;
		this.valueOffset = valueOffset;
		this.valueLength = valueLength;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		// Fetch cell value from HANA
		
		try {
			HanaTableCellSubstring cellSubstring = provider.getCellSubstring(rowNumber, columnName, valueOffset, valueLength);
			new UpdateUIJob(cellSubstring).schedule();
		} catch (Exception exception) {
			new UpdateUIJob(exception).schedule();
		}
		
		return Status.OK_STATUS;
	}
	
	
	/**
	 * Holds either a substring or an exception; each constructor sets only one of them.
	 */
	public class UpdateUIJob extends UIJob {
		
		Exception exceptionDuringFetch;
		HanaTableCellSubstring cellSubstring;
		
		public UpdateUIJob(HanaTableCellSubstring cellSubstring) {
			super(Messages.AMDP_DBG_CELL_DIALOG_UI_UPDATE_JOB_xtit);
			this.cellSubstring = cellSubstring;
		}
		
		public UpdateUIJob(Exception exceptionDuringFetch) {
			super(Messages.AMDP_DBG_CELL_DIALOG_UI_UPDATE_JOB_xtit);
			this.exceptionDuringFetch = exceptionDuringFetch;
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			// A null exception marks the success case, whatever the substring value is.
			if (exceptionDuringFetch == null) {
				// Update UI with content from cellSubstring
				refreshTarget.updateUiFromRefreshResults(cellSubstring);
				return Status.OK_STATUS;
			}
			refreshTarget.updateUiFromError(exceptionDuringFetch);
			return Status.OK_STATUS;
		}
	}
}
