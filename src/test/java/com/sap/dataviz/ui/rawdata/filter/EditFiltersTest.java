/*
 * Drives filter chips in the open Data Explorer view as a user would, through drop-down menus,
 * typed keys, Enter, mouse clicks and the date pop-up, and checks the row count of the re-run
 * query after each step. The raw field holds the raw data composite of the view that open showed
 * last. Helpers find controls inside a chip, and assertRows waits for the query before counting.
 * The view is hidden after each test.
 */
package com.sap.dataviz.ui.rawdata.filter;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.DoubleText;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.ui.controls.swt.basic.texts.DateText;

import stubs.database.DatabaseDataProvider;

class EditFiltersTest {

	/**
	 * Set by open and replaced when a test opens a second script, so later helpers act on the
	 * newest view.
	 */
	private RawDataComposite raw;

	@AfterEach
	void close() {
		page().hideView(page().findView(DataExplorerViewPart.ID));
	}

	@Test
	void chipIsEditedFiltersTheDataAndIsRemoved() throws Exception {
		// The sample ORDERS table has 12 rows, as the count after the chip is removed shows.
		open("example/sample.sql", "ORDERS");
		FilterResultObject chip = addChip("CITY");
		assertTrue(raw.getFilterComposite().getParent().getVisible(), "filters panel shown");
		Text text = editor(chip);
		text.setText("lyon");
		// Mod1+Shift+X upper-cases the editor text and Mod1+Shift+Y lower-cases it; key is given
		// both the key code and the character.
		key(text, SWT.MOD1 | SWT.SHIFT, 'X', 'x');
		assertEquals("LYON", text.getText());
		key(text, SWT.MOD1 | SWT.SHIFT, 'Y', 'y');
		assertEquals("lyon", text.getText());
		// Equal to Lyon keeps 3 rows; NOT_EQUAL keeps 8, not 12 - 3 = 9, because the row with a
		// NULL city matches neither.
		enter(chip, "Lyon", 3);
		operator(chip, ComparisonOperator.NOT_EQUAL);
		assertRows(8); // NULL city excluded
		Event click = new Event();
		click.button = 1;
		// Clicks 10 pixels left of the chip's right edge, where its remove image lies; removing
		// the last chip also hides the filters panel.
		click.x = chip.getSize().x - 10;
		click.y = 10;
		chip.notifyListeners(SWT.MouseDown, click); // on the chip's remove image
		assertRows(12);
		assertTrue(chip.isDisposed());
		assertFalse(raw.getFilterComposite().getParent().getVisible(), "filters panel hidden");
	}

	@Test
	void typedEditorsFilterTheData() throws Exception {
		open("example/sample.sql", "ORDERS");
		FilterResultObject chip = addChip("SHIPPED_AT"); // a timestamp, typed as text
		assertTrue(raw.getFilterComposite().getParent().getVisible(), "filters panel shown");
		// Exactly one row has this timestamp.
		enter(chip, "2024-01-17 14:05:09", 1);
		chip.dispose();
		chip = addChip("QUANTITY");
		operator(chip, ComparisonOperator.GREATER);
		assertRows(12); // no value yet: the chip is left out
		enter(chip, "5", 3);
		// DEL pressed on the chip itself drops its filter, so the count returns to 12.
		Event del = new Event();
		del.character = SWT.DEL;
		chip.notifyListeners(SWT.KeyDown, del);
		assertRows(12);
		chip = addChip("AMOUNT");
		editor(chip).setText("1x");
		assertEquals("", editor(chip).getText(), "decimal editor refuses letters");
		editor(chip).setText("-5");
		// Puts the caret at position 0, so the insert would place a second minus in front of -5.
		editor(chip).setSelection(0);
		editor(chip).insert("-");
		assertEquals("-5", editor(chip).getText(), "decimal editor refuses a second minus sign");
		// A standalone DoubleText with a maximum of 100 shows that a value above the maximum is
		// cleared.
		DoubleText bounded = new DoubleText(chip.getShell(), SWT.NONE);
		bounded.setMaxValue(100);
		bounded.getTextControl().setText("500");
		assertEquals("", bounded.getText(), "decimal editor refuses a number above its maximum");
		bounded.getControl().dispose();
		enter(chip, "129.9", 1);
		chip.dispose();
		chip = addChip("ORDER_DATE");
		// pick takes the year, the month counted from 1 and the day; the chosen day matches one
		// row.
		pick(chip, 2024, 2, 29);
		assertRows(1);
		operator(chip, ComparisonOperator.IS_NULL);
		// IS_NULL also leaves one row, so one order has no ORDER_DATE.
		assertRows(1);
		// Opens a second view, on SLOTS, and raw now points at it.
		open("src/test/resources/filter-times.sql", "SLOTS");
		chip = addChip("START_TIME");
		// Setting the DateTime does not notify, so each change is followed by a hand-made
		// Selection event.
		DateTime time = find(chip, DateTime.class).get(0);
		time.setTime(14, 5, 9);
		time.notifyListeners(SWT.Selection, new Event());
		assertRows(1);
		time.setTime(12, 0, 0);
		time.notifyListeners(SWT.Selection, new Event());
		// No slot starts exactly at noon.
		assertRows(0);
		operator(chip, ComparisonOperator.GREATER);
		assertRows(1); // after noon: 14:05:09 only
		time.setTime(0, 0, 0);
		time.notifyListeners(SWT.Selection, new Event());
		// Midnight shows in 12-hour form, and with GREATER both slots lie after it.
		assertEquals("12:00:00 AM", chip.getValue()); // midnight
		assertRows(2);
	}

	@Test
	void aCallersListFilterReplacesTheListOfItsChip() throws Exception {
		open("example/sample.sql", "ORDERS");
		// A second IN_LIST filter on a column that already has one replaces its list, so only
		// QUANTITY in 2;5 and CITY in Lyon;Porto apply.
		raw.addColumnFilter("QUANTITY", ComparisonOperator.IN_LIST, "1;3");
		raw.addColumnFilter("QUANTITY", ComparisonOperator.IN_LIST, "2;5");
		raw.addColumnFilter("CITY", ComparisonOperator.IN_LIST, "Prague;Milan");
		raw.addColumnFilter("CITY", ComparisonOperator.IN_LIST, "Lyon;Porto");
		raw.refresh();
		assertRows(2); // 1006 and 1010
		// EQUAL with a null value acts as IS NULL; adding it twice still leaves one matching row.
		raw.addColumnFilter("CUSTOMER", ComparisonOperator.EQUAL, null);
		raw.addColumnFilter("CUSTOMER", ComparisonOperator.EQUAL, null); // IS NULL again
		raw.refresh();
		assertRows(1);
	}

	private void open(String script, String table) throws Exception {
		DataExplorerInput input = input(DatabaseDataProvider.forScript(script, table));
		showView(input);
		raw = rawData(input);
	}

	/**
	 * Types the value, presses Enter to apply it, then checks the resulting row count.
	 */
	private void enter(FilterResultObject chip, String value, int rows) {
		editor(chip).setText(value);
		key(editor(chip), 0, SWT.CR, SWT.CR);
		assertRows(rows);
	}

	private void assertRows(int rows) {
		// Each filter change runs a query; waiting first keeps the count from reading the rows of
		// the previous query.
		waitForQuery(raw);
		assertEquals(rows, raw.getDataTable().getRowCount());
	}

	/** The chip's visible text editor. */
	private static Text editor(FilterResultObject chip) {
		// A chip holds several Text controls; only the one shown, inside a shown parent, takes
		// input.
		return find(chip, Text.class).stream().filter(t -> t.getVisible() && t.getParent().getVisible()).findFirst().get();
	}

	/** Picks a date in the chip's date pop-up. */
	private static void pick(FilterResultObject chip, int... v) {
		// Records the shells that exist before the click, so the pop-up is the one new shell after
		// it.
		List<Shell> before = List.of(chip.getShell().getShells());
		find(chip, DateText.class).get(0).getButtonText().notifyListeners(SWT.Selection, new Event());
		Shell popup = Arrays.stream(chip.getShell().getShells()).filter(s -> !before.contains(s)).findFirst().get();
		List<DateTime> fields = find(popup, DateTime.class);
		// DateTime months count from 0, hence v[1] - 1.
		fields.get(0).setDate(v[0], v[1] - 1, v[2]);
		find(popup, Button.class).stream().filter(b -> b.getText().equals(IDialogConstants.OK_LABEL)).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	/** Picks the column in the "Add filter" drop-down. */
	private FilterResultObject addChip(String column) {
		// The first toolbar item is the "Add filter" drop-down, and the new chip is the last one
		// in the list.
		choose(raw.getToolBarTools().getItem(0), column);
		List<FilterResultObject> chips = raw.getFilterComposite().getFilterResultObjects();
		return chips.get(chips.size() - 1);
	}

	private static void operator(FilterResultObject chip, ComparisonOperator co) {
		// The chip's first toolbar item is its operator drop-down, whose items carry the texts
		// from DataExplorerHelper.
		choose(find(chip, ToolBar.class).get(0).getItem(0), DataExplorerHelper.getComparisonOperatorText(co));
	}

	/** Opens the drop-down menu of the tool item and selects the item with the text. */
	private static void choose(ToolItem dropDown, String text) {
		Menu shown = menuShownBy(() -> dropDown.notifyListeners(SWT.Selection, new Event()));
		// Every item with that text is selected and notified; if none matches, nothing happens.
		Arrays.stream(shown.getItems()).filter(i -> i.getText().equals(text)).forEach(i -> {
			i.setSelection(true);
			i.notifyListeners(SWT.Selection, new Event());
		});
		// Hides the menu that menuShownBy opened, so it does not stay up for later steps.
		shown.setVisible(false);
	}
}
