/*
 * Starts an Eclipse workbench whose advisor reads command-line options, builds a data provider for
 * one table from a script, and shows the data explorer in a view, an editor or a dialog. start
 * creates the display and runs the workbench. The Advisor constructor parses the arguments before
 * the workbench starts, and postStartup uses them once the window and its page exist. Perspective
 * leaves the editor area visible, and the view path hides it again.
 */
package example;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerDialog;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerEditorInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerEditorPart;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataDataExplorerItem;

import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import stubs.database.DatabaseDataProvider;

/**
 * The host program's part: opens the data explorer on one table of the stand-in database.
 * Arguments: [-part view|editor|dialog] [-script FILE.sql] [-table NAME]; by default the view on
 * table ORDERS of example/sample.sql (relative to the working directory).
 */
public class Example implements IApplication {

	private static final String PERSPECTIVE_ID = "example.perspective";

	@Override
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new Advisor(Platform.getApplicationArgs()));
			// The framework started by its own jar keeps running after the application: end the process.
			System.exit(0);
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// syncExec runs the close on the UI thread and waits for it; the isDisposed check
			// skips the close if the display is already gone.
			display.syncExec(() -> {
				if (!display.isDisposed())
					PlatformUI.getWorkbench().close();
			});
		}
	}

	/** Opens the chosen part once the workbench window is up. */
	static class Advisor extends WorkbenchAdvisor {
		private String part = "view", script = "example/sample.sql", table = "ORDERS";

		Advisor(String[] args) {
			// Stopping at i + 1 < length ignores a trailing flag that has no value, and unknown
			// tokens are skipped one at a time; with "-table X -part", table becomes X and part
			// stays "view".
			for (int i = 0; i + 1 < args.length; i++) {
				switch (args[i]) {
				// The pre-increment consumes the value, so the loop does not read it as a flag on
				// the next pass.
				case "-part" -> part = args[++i];
				case "-script" -> script = args[++i];
				case "-table" -> table = args[++i];
				default -> { }
				}
			}
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			configurer.setInitialSize(new org.eclipse.swt.graphics.Point(1100, 700));
			configurer.setTitle("Data explorer example: " + table);
			return new WorkbenchWindowAdvisor(configurer) {
			};
		}

		@Override
		public void postStartup() {
			// postStartup runs after the window is open, so the active window and its page are
			// available here.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				DatabaseDataProvider provider = DatabaseDataProvider.forScript(script, table);
				RawDataDataExplorerItem item = new RawDataDataExplorerItem();
				DataExplorerInput input = new DataExplorerInput(provider, List.<DataExplorerItem>of(item));
				String title = provider.getName();
				switch (part) {
				case "view" -> {
					DataExplorerViewPart view = (DataExplorerViewPart) page.showView(DataExplorerViewPart.ID);
					// Hiding the editor area lets the view fill the window, even though the
					// perspective shows the editor area.
					page.setEditorAreaVisible(false);
					view.setDataExplorerInput(title, input);
				}
				case "editor" -> page.openEditor(new DataExplorerEditorInput(title, input), DataExplorerEditorPart.EDITOR_ID);
				// asyncExec defers opening the dialog until postStartup has returned.
				case "dialog" -> page.getWorkbenchWindow().getShell().getDisplay().asyncExec(
						() -> new DataExplorerDialog(page.getWorkbenchWindow().getShell(), title, input).open());
				// An unknown part is thrown here and caught below, so it reaches the user as the
				// same error dialog as a failed script or table.
				default -> throw new IllegalArgumentException("-part must be view, editor or dialog, not " + part);
				}
			} catch (Exception e) {
				// The error is logged as well as shown, so the stack trace is kept after the
				// dialog is closed.
				Platform.getLog(Example.class).error("Cannot open the data explorer", e);
				MessageDialog.openError(page.getWorkbenchWindow().getShell(), "Data explorer example",
						"Cannot open the data explorer on " + table + " of " + script + ":\n" + e);
			}
		}
	}

	/** An empty perspective with the editor area. */
	public static class Perspective implements IPerspectiveFactory {
		@Override
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(true);
		}
	}
}
