/*
 * Eclipse UI plug-in activator that keeps the running instance in a static field while the bundle
 * is active. It also offers static helpers that record errors in the plug-in log under PLUGIN_ID,
 * and one of them also shows an error dialog.
 */
package com.sap.dataviz.ui.rawdata.internal;

import com.sap.ui.controls.swt.dialogs.error.ErrorDialog;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DataVizActivator extends AbstractUIPlugin {
	
	public static final String PLUGIN_ID = "com.sap.dataexplorer.ui.rawdata"; //$NON-NLS-1$

	/**
	 * Set only after super.start and cleared before super.stop, so getDefault returns null outside
	 * that window. Because log and openError call getDefault().getLog(), they need the bundle to
	 * be started.
	 */
	private static DataVizActivator plugin;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static DataVizActivator getDefault() {
		return plugin;
	}
	
	public static void log(String message, Throwable t) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
		getDefault().getLog().log(status);
	}
	
	public static void openError(Shell shell, String title, String message, String details, Throwable t) {
		// Logging happens before the dialog opens, so the error is recorded even if the dialog is
		// never shown. The throwable goes only into the logged status and not into the dialog.
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
		getDefault().getLog().log(status);
		ErrorDialog.openError(shell, title, message, details);
	}
}
