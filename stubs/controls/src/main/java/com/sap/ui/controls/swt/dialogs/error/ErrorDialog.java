// Stand-in for the outside controls library's ErrorDialog: a modal error box whose optional
// details (one status per line) can be expanded, built on the JFace ErrorDialog.
package com.sap.ui.controls.swt.dialogs.error;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public final class ErrorDialog {

	private static final String PLUGIN_ID = "stubs.controls"; //$NON-NLS-1$

	private ErrorDialog() {
	}

	/** Opens the dialog and blocks until it is closed; details may be null. */
	public static void openError(Shell shell, String title, String message, String details) {
		if (details == null || details.isBlank()) {
			MessageDialog.openError(shell, title, message);
			return;
		}
		MultiStatus status = new MultiStatus(PLUGIN_ID, IStatus.ERROR, message, null);
		for (String line : details.split("\\R")) { //$NON-NLS-1$
			status.add(new Status(IStatus.ERROR, PLUGIN_ID, line));
		}
		org.eclipse.jface.dialogs.ErrorDialog.openError(shell, title, null, status);
	}
}
