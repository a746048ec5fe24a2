package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.common.ProgressMonitor;
import com.sap.dataviz.core.dataprovider.DataProviderException;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryResult;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * QueryExecutorManager will manage the thread to execute query, you need 
 * implement this abstract class to update the UI
 */
public abstract class QueryExecutorManager {
	
	/** The display */
	private Display display = null;
	
	/** The query executor */
	private QueryExecutor queryExecutor = null;
	
	/** The progress monitor */
	private ProgressMonitor progressMonitor = null;
	
	/** The processing flag */
	private boolean processing = false;
	
	/** The cancel flag, set on the UI thread and polled by the worker thread */
	private volatile boolean canceled = false;
	
	/**
	 * Constructor
	 * 
	 * @param display The display
	 * @param queryExecutor The query executor
	 */
	public QueryExecutorManager(Display display, QueryExecutor queryExecutor) {
		if (display == null) {
			throw new IllegalArgumentException();
		}
		
		if (queryExecutor == null) {
			throw new IllegalArgumentException();
		}
		
		this.display = display;
		this.queryExecutor = queryExecutor;
		
		// The monitor keeps a reference to this manager so its callbacks read the current cancel
		// flag and reach the subclass hooks.
		final QueryExecutorManager queryExecutorManager = this;
		this.progressMonitor = new ProgressMonitor() {
			
			/**
			 * {@inheritDoc}
			 */
			public void setMessage(final String message, final int currentWork, final int totalWork) {
				// setMessage is called from the worker thread; syncExec runs messageUpdated on the
				// UI thread and blocks the worker until it returns.
				queryExecutorManager.getDisplay().syncExec(new Runnable() {
					public void run() {
						queryExecutorManager.messageUpdated(message, currentWork, totalWork);
					}
				});
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void log(String message) {
				// logAdded runs on whichever thread calls log, so implementations must marshal to
				// the display before touching widgets.
				queryExecutorManager.logAdded(message);
			}
			
			/**
			 * {@inheritDoc}
			 */
			public boolean isCanceled() {
				// The executor polls this flag. cancelQuery sets it, and each executeQuery resets
				// it.
				return queryExecutorManager.canceled;
			}
		};
	}
	
	/**
	 * Message updated
	 * 
	 * @param message The message
	 * @param currentWork The current work
	 * @param totalWork The total work
	 */
	protected abstract void messageUpdated(String message, int currentWork, int totalWork);
	
	/**
	 * Log added
	 * 
	 * @param message The message
	 */
	protected abstract void logAdded(String message);
	
	/**
	 * Execute started
	 */
	protected abstract void executeStarted();
	
	/**
	 * Execute succeeded
	 * 
	 * @param result The result
	 * @param duration The duration
	 */
	protected abstract void executeSucceeded(QueryResult result, long duration);
	
	/**
	 * Execute failed
	 * 
	 * @param dpe Data provider exception
	 */
	protected abstract void executeFailed(DataProviderException dpe);
	
	/**
	 * Get display
	 * 
	 * @return The display
	 */
	public Display getDisplay() {
		return this.display;
	}
	
	/**
	 * Get query executor
	 * 
	 * @return The query executor
	 */
	public QueryExecutor getQueryExecutor() {
		return this.queryExecutor;
	}
	
	/**
	 * Set query executor
	 * 
	 * @param queryExecutor The query executor
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
	}
	
	/**
	 * Is it processing
	 * 
	 * @return true if it is processing; otherwise false
	 */
	public boolean isProcessing() {
		return this.processing;
	}
	
	/**
	 * Execute query
	 * 
	 * @param query The query object
	 * @param maxRows The max rows
	 */
	public void executeQuery(final Query query, final int maxRows) {
		if (query == null) {
			throw new IllegalArgumentException();
		}
		
		// Only one query may run at a time per manager.
		if (this.processing) {
			throw new RuntimeException(Messages.QUERY_EXECUTOR_MANAGER_ERR_QUERY_ALREADY_EXECUTING_xmsg);
		}
		
		// The flag is reset first so that a cancel from the previous run does not abort this one.
		this.canceled = false;
		this.processing = true;
		
		// executeStarted runs on the caller's thread before the worker thread exists.
		this.executeStarted();
		
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					final QueryResult queryResult = queryExecutor.executeQuery(query, progressMonitor, maxRows);					
					// A null result is reported as a failure with a null exception, so
					// executeFailed must accept null.
					if (queryResult == null) {
						processing = false;
						getDisplay().syncExec(new Runnable() {
							public void run() {
								executeFailed(null);
							}
						});
						return;
					}
					
					// processing is cleared before the UI callback, so the callback may start
					// another query.
					processing = false;
					getDisplay().syncExec(new Runnable() {
						public void run() {
							// The executor must return a QueryResultExtension, because duration is
							// only read from that type.
							executeSucceeded(queryResult, ((QueryResultExtension) queryResult).getDuration());
						}
					});
				} catch (final DataProviderException dpe) {
					processing = false;
					// Failures are posted with asyncExec, so the worker thread ends without
					// waiting for the UI.
					getDisplay().asyncExec(new Runnable() {
						public void run() {
							executeFailed(dpe);
						}
					});
				} catch (final Throwable t) {
					// Any other throwable is wrapped on the UI thread into a
					// DataProviderException, so subclasses see a single failure type.
					processing = false;
					getDisplay().asyncExec(new Runnable() {
						public void run() {
							DataProviderException dpe = new DataProviderException(Messages.QUERY_EXECUTOR_MANAGER_ERR_EXECUTE_QUERY_FAILED_xmsg, t.getMessage(), t);
							executeFailed(dpe);
						}
					});
				}
			}
		};
		
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Cancel query
	 */
	public void cancelQuery() {
		if (this.queryExecutor == null) {
			throw new IllegalStateException();
		}
		
		// Cancelling when nothing runs does nothing. The flag is set before the executor call, so
		// the monitor reports cancellation even if that call throws.
		if (this.processing) {
			try {
				this.canceled = true;
				this.queryExecutor.cancelQuery();			
			} catch (DataProviderException dpe) {
				// A cancel error is shown in a dialog rather than passed to executeFailed, which
				// needs an active workbench window.
				DataVizActivator.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
				  Messages.QUERY_EXECUTOR_MANAGER_ERR_CANNOT_CANCEL_QUERY_xmsg, dpe.getMessage(), dpe.getDetails(), dpe);
			}
		}		
	}
}
