/*
 * Opens the Data Explorer view on a stub database, opens the "Add filter" drop-down and checks its
 * items and the chip that choosing one creates. open stores the provider, the view and the raw
 * data composite in fields that the tests and close share. close hides any menu left open, hides
 * the view and shuts the provider down.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Job: add a filter from the toolbar's "Add filter" drop-down. */
class AddFilterTest {

	private DatabaseDataProvider provider;
	private DataExplorerViewPart view;
	private RawDataComposite rawData;
	/**
	 * The menu from the latest openMenu, kept so close can hide and dispose it.
	 */
	private Menu menu;

	private void open(DatabaseDataProvider p) throws Exception {
		provider = p;
		DataExplorerInput input = input(provider);
		view = showView(input);
		rawData = rawData(input);
	}

	@AfterEach
	void close() throws Exception {
		// Only hidden and disposed when a test opened it and it is still alive.
		if (menu != null && !menu.isDisposed()) {
			menu.setVisible(false);
			menu.dispose();
		}
		page().hideView(view);
		provider.shutdown();
	}

	@Test
	void aColumnChosenFromTheMenuBecomesAFilterChip() throws Exception {
		open(sampleProvider());
		List<String> items = openMenu();
		assertEquals(List.of("ORDER_ID", "CUSTOMER", "CITY", "QUANTITY", "AMOUNT", "ORDER_DATE", "SHIPPED_AT", "NOTE"), items); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		// Choosing CITY adds one chip and makes the filter composite visible.
		UiTestSupport.notify(menu.getItem(items.indexOf("CITY")), SWT.Selection); //$NON-NLS-1$
		assertEquals("CITY", chips()); //$NON-NLS-1$
		assertTrue(rawData.getFilterComposite().isVisible());
	}

	@Test
	void beyondTwentyColumnsOtherOpensASearchableDialogOverAll() throws Exception {
		open(DatabaseDataProvider.forScript("src/test/resources/wide.sql", "WIDE")); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> items = openMenu();
		// the first 20 filterable columns less the CLOB DOC, then a separator and "Other..."
		assertEquals(21, items.size());
		assertEquals(List.of("C01", "C02"), items.subList(0, 2)); //$NON-NLS-1$ //$NON-NLS-2$
		// Columns fill indices 0 to 18, the separator has empty text at 19, and "Other..." is at
		// 20.
		assertEquals(List.of("C19", "", "Other..."), items.subList(18, 21)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		List<?> seen = whenShellOpens("Add Filter", shell -> { //$NON-NLS-1$
			try {
				// Typing C24 narrows the dialog's tree; waitUntil covers the search settling on
				// one item.
				find(shell, Text.class).get(0).setText("C24"); //$NON-NLS-1$
				Tree tree = find(shell, Tree.class).get(0);
				waitUntil(() -> tree.getItemCount() == 1);
				tree.setSelection(tree.getItem(0));
				// The default button confirms the selection and adds a C24 chip; the finally block
				// closes the shell if that did not, so no dialog stays open.
				UiTestSupport.notify(shell.getDefaultButton(), SWT.Selection);
			} finally {
				if (!shell.isDisposed()) {
					shell.close();
				}
			}
		});
		// "Other..." opens the dialog, and seen shows it opened exactly once.
		UiTestSupport.notify(menu.getItem(20), SWT.Selection);
		assertEquals(1, seen.size());
		assertEquals("C24", chips()); //$NON-NLS-1$
	}

	/** Clicks "Add filter" and returns the texts of the menu it shows. */
	private List<String> openMenu() {
		// The first toolbar item is the "Add filter" drop-down.
		menu = menuShownBy(() -> UiTestSupport.notify(rawData.getToolBarTools().getItem(0), SWT.Selection));
		List<String> texts = new ArrayList<>();
		for (MenuItem item : menu.getItems()) {
			texts.add(item.getText());
		}
		return texts;
	}

	private String chips() {
		// Joins the chips' query object names with commas, for example "CITY".
		return rawData.getFilterComposite().getFilterResultObjects().stream().map(f -> f.getQueryObject().getName())
				.collect(Collectors.joining(","));
	}
}
