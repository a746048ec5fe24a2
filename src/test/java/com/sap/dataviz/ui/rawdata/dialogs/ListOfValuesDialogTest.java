/*
 * Tests the value help dialog of a filter chip. The chip is added to a fresh view's filter panel
 * with a chosen operator, and its "..." button opens the dialog. The steps run once fetched values
 * appear. Values reach the selected list with ">" or through the custom-value field, and each
 * invalid entry opens an error dialog, counted with whenShellOpens. After OK the view queries
 * again, and its row count shows the filter. A failure inside the dialog handler is stored and the
 * dialog closed. The failure is then rethrown or asserted after the button call, so it still fails
 * the test.
 */
package com.sap.dataviz.ui.rawdata.dialogs;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.filter.FilterResultObject;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;

/** The value help ("...") of a filter chip. */
class ListOfValuesDialogTest {

	/**
	 * Set by chip and read by the tests after the dialog has closed.
	 */
	private RawDataComposite raw;

	@AfterEach
	void close() {
		// Hides the view that chip opened, found by its ID.
		page().hideView(page().findView(DataExplorerViewPart.ID));
	}

	@Test
	void pickedAndCustomValuesFilterTheData() throws Exception {
		FilterResultObject chip = chip("CITY", ComparisonOperator.IN_LIST);
		valueHelp(chip, "Select Values", shell -> {
			select(shell, "Berlin", "Lyon");
			press(shell, ">");
			List<Shell> seen = whenShellOpens(Messages.ERROR_DIALOG_TITLE_xtit, Shell::close);
			custom(shell, "Paris, Dublin," + "x".repeat(31)); // CITY is VARCHAR(30)
			// Only the over-long value opens an error dialog; Paris and Dublin are accepted.
			assertEquals(1, seen.size(), "too long value refused");
			// The second table is the selected list: the two picked values and the two typed ones.
			assertEquals(4, find(shell, Table.class).get(1).getItemCount()); // Berlin, Lyon, Paris, Dublin
			press(shell, IDialogConstants.OK_LABEL);
		});
		waitForQuery(raw);
		assertEquals(5, raw.getDataTable().getRowCount()); // " Dublin" trimmed
		assertEquals(4, chip.getInListValues().size());
	}

	@Test
	void betweenNeedsTwoValuesAndNumbersAreChecked() throws Exception {
		// QUANTITY is numeric, so typed text must parse as a number.
		FilterResultObject chip = chip("QUANTITY", ComparisonOperator.BETWEEN);
		valueHelp(chip, "Select Two Values", shell -> {
			Button ok = button(shell, IDialogConstants.OK_LABEL);
			select(shell, "1");
			press(shell, ">");
			// BETWEEN keeps OK disabled while only one value is selected.
			assertFalse(ok.getEnabled(), "one value");
			select(shell, "5");
			press(shell, ">");
			assertTrue(ok.getEnabled(), "two values");
			List<Shell> seen = whenShellOpens(Messages.ERROR_DIALOG_TITLE_xtit, Shell::close);
			custom(shell, "abc");
			assertEquals(1, seen.size(), "not a number");
			press(shell, IDialogConstants.OK_LABEL);
		});
		waitForQuery(raw);
		// The range from 1 to 5 leaves 6 of the sample rows.
		assertEquals(6, raw.getDataTable().getRowCount());
	}

	/** A chip on the column, added as the "Add filter" menu does, with the operator set. */
	private FilterResultObject chip(String column, ComparisonOperator operator) throws Exception {
		DataExplorerInput input = input(sampleProvider());
		showView(input);
		raw = rawData(input);
		// The chip is read back as the first in the panel after being added.
		raw.getFilterComposite().addFilterQueryObject(raw.getOutline().getQueryObjectByName(column));
		FilterResultObject chip = raw.getFilterComposite().getFilterResultObjects().get(0);
		chip.setComparisonOperator(operator);
		return chip;
	}

	/** Clicks the chip's "..." button and runs the steps on the dialog once its values are fetched. */
	private static void valueHelp(FilterResultObject chip, String title, Consumer<Shell> steps) {
		// A one-element array lets the handler lambda hand its failure to the code after the
		// button call.
		Throwable[] failure = new Throwable[1];
		List<Shell> seen = whenShellOpens(title, shell -> {
			try {
				Table values = find(shell, Table.class).get(0);
				// The steps start only once the values table holds more than one item.
				waitUntil(() -> values.getItemCount() > 1);
				steps.accept(shell);
			} catch (Throwable t) {
				failure[0] = t;
				if (!shell.isDisposed()) {
					shell.close();
				}
			}
		});
		// seen must hold the dialog right after this call, or the assertion below names the
		// missing title.
		button(chip, "...").notifyListeners(SWT.Selection, new Event());
		assertEquals(1, seen.size(), title);
		// Errors such as failed assertions are rethrown unchanged, and any other failure shows
		// through assertNull.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		assertNull(failure[0]);
	}

	/** Selects the fetched values with these texts, as a click in the values table does. */
	private static void select(Shell shell, String... texts) {
		Table values = find(shell, Table.class).get(0);
		values.deselectAll();
		for (TableItem item : values.getItems()) {
			// Each matching item is selected and a Selection event carrying it is sent, as the
			// table does on a click.
			if (List.of(texts).contains(item.getText())) {
				values.select(values.indexOf(item));
				Event e = new Event();
				e.item = item;
				values.notifyListeners(SWT.Selection, e);
			}
		}
	}

	/** Types custom values and presses Enter. */
	private static void custom(Shell shell, String text) {
		Text field = find(shell, Text.class).stream()
				.filter(t -> Messages.LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE_xmsg.equals(t.getMessage()))
				.findFirst().get();
		field.setText(text);
		// The field is the Text whose hint is the enter-value message, and Enter submits its text.
		key(field, 0, SWT.CR, SWT.CR);
	}

	private static void press(Shell shell, String text) {
		Button button = button(shell, text);
		// Checked before pressing, because notifyListeners fires even on a disabled button.
		assertTrue(button.getEnabled(), text + " enabled");
		button.notifyListeners(SWT.Selection, new Event());
	}
}
