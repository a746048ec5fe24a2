package com.sap.dataviz.ui.rawdata.tests;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataDataExplorerItem;

import stubs.database.DatabaseDataProvider;

/**
 * What the UI tests share: the sample table on the stand-in database, opening the data preview the
 * way a caller does, waiting on the UI thread and answering modal dialogs.
 */
public final class UiTestSupport {

	/** The README's sample script (the tests run in the project folder). */
	public static final String SAMPLE_SCRIPT = "example/sample.sql"; //$NON-NLS-1$
	public static final String SAMPLE_TABLE = "ORDERS"; //$NON-NLS-1$
	/** Rows of the sample table. */
	public static final int SAMPLE_ROWS = 12;

	private UiTestSupport() {
	}

	public static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** A new in-memory database holding the sample table. */
	public static DatabaseDataProvider sampleProvider() throws Exception {
		return DatabaseDataProvider.forScript(SAMPLE_SCRIPT, SAMPLE_TABLE);
	}

	/** A caller's input: one raw data item on the provider. */
	public static DataExplorerInput input(DatabaseDataProvider provider) {
		return new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(List.of(new RawDataDataExplorerItem())));
	}

	/** Opens the data preview view on the input, as a caller does, and waits for the first rows. */
	public static DataExplorerViewPart showView(DataExplorerInput input) throws Exception {
		DataExplorerViewPart view = (DataExplorerViewPart) page().showView(DataExplorerViewPart.ID);
		view.setDataExplorerInput("ORDERS", input); //$NON-NLS-1$
		waitForQuery(rawData(input));
		return view;
	}

	public static RawDataComposite rawData(DataExplorerInput input) {
		return ((RawDataDataExplorerItem) input.getDataExplorerItems().get(0)).getResultsComposite();
	}

	/** The explorer around the raw data composite. */
	public static DataExplorerComposite explorer(RawDataComposite rawData) {
		for (Composite c = rawData.getParent(); c != null; c = c.getParent()) {
			if (c instanceof DataExplorerComposite) {
				return (DataExplorerComposite) c;
			}
		}
		return null;
	}

	/** Waits until the running query (if any) is over: the abort button goes grey again. */
	public static void waitForQuery(RawDataComposite rawData) {
		DataExplorerComposite explorer = explorer(rawData);
		spin(300);
		waitUntil(() -> !explorer.getItemAbort().getEnabled());
		spin(100);
	}

	/** Runs the event loop until the condition holds; fails after 20 seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		Display display = display();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting"); //$NON-NLS-1$
			}
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	/** Runs the event loop for the given time. */
	public static void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * Answers the next shell whose text contains the given text (a modal dialog that the code under
	 * test is about to open): the action runs on it once it is shown. Call before the action that
	 * opens it; the returned list receives the shell, so a test can check it was seen.
	 */
	public static List<Shell> whenShellOpens(String titlePart, Consumer<Shell> action) {
		Display display = display();
		List<Shell> before = Arrays.asList(display.getShells());
		List<Shell> seen = new ArrayList<>();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display.getShells()) {
				if (!before.contains(shell) && shell.isVisible() && shell.getText().contains(titlePart)) {
					seen.add(shell);
					action.accept(shell);
					return;
				}
			}
			display.timerExec(50, poll[0]);
		};
		display.timerExec(50, poll[0]);
		return seen;
	}

	/** The popup menu that the action shows (the first SWT.Show of a Menu while it runs, or after). */
	public static Menu menuShownBy(Runnable action) {
		Menu[] shown = new Menu[1];
		Listener listener = e -> shown[0] = e.widget instanceof Menu ? (Menu) e.widget : shown[0];
		display().addFilter(SWT.Show, listener);
		action.run();
		waitUntil(() -> shown[0] != null);
		display().removeFilter(SWT.Show, listener);
		return shown[0];
	}

	/** All widgets of the type below (and including) the root, in tree order. */
	public static <T extends Widget> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** The result grid of the raw data composite. */
	public static Table grid(RawDataComposite rawData) {
		return rawData.getTableViewer().getTable();
	}

	/** The number of filled rows of the grid (it is padded with empty rows). */
	public static long rows(RawDataComposite rawData) {
		return Arrays.stream(grid(rawData).getItems()).filter(item -> !item.getText(0).isEmpty()).count();
	}

	/** The values of a column of the loaded data table, in row order. */
	public static List<Object> column(RawDataComposite rawData, int index) {
		return rawData.getDataTable().getRows().stream().map(r -> r.getValue(index)).collect(Collectors.toList());
	}

	/** The first button below the root with the text. */
	public static Button button(Control root, String text) {
		return find(root, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Sends an event of the type to the widget, as SWT does when a user acts on it. */
	public static void notify(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
	}

	/** Sends a key press (with modifiers such as SWT.CTRL) to the control. */
	public static void key(Control control, int stateMask, char character, int keyCode) {
		Event e = new Event();
		e.stateMask = stateMask;
		e.character = character;
		e.keyCode = keyCode;
		control.notifyListeners(SWT.KeyDown, e);
		control.notifyListeners(SWT.KeyUp, e);
	}
}
