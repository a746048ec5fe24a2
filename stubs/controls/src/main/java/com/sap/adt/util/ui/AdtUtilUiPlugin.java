// Stand-in for the host IDE's class of the same name: gives access to a status service that
// reports errors through the workbench StatusManager (logged and shown) and never rethrows.
package com.sap.adt.util.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;

public final class AdtUtilUiPlugin {

	private static final String PLUGIN_ID = "stubs.controls";
	private static final AdtUtilUiPlugin INSTANCE = new AdtUtilUiPlugin();

	private final AdtStatusService statusService = new AdtStatusService();

	private AdtUtilUiPlugin() {
	}

	public static AdtUtilUiPlugin getDefault() {
		return INSTANCE;
	}

	public AdtStatusService getAdtStatusService() {
		return statusService;
	}

	/** Reports errors; callers pass null as the second argument. */
	public static final class AdtStatusService {

		private AdtStatusService() {
		}

		public void handle(Throwable throwable, Object context) {
			String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
			IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message, throwable);
			try {
				StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.SHOW);
			} catch (RuntimeException | LinkageError e) {
				// No running workbench: fall back to stderr rather than rethrow.
				throwable.printStackTrace();
			}
		}
	}
}
