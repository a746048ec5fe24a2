/*
 * Checks the hooks a caller can set on the Data Explorer view: association navigation, cell and
 * header menu contributions, message banners, the outline-and-data refresh mode and navigation
 * results. Each test builds a stub database, wraps it in its own provider or input where needed,
 * shows the view, and in finally hides the view and shuts the database down. The caller objects
 * record each call into a list, so a single assertion checks both the calls and their order.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.common.ProgressMonitor;
import com.sap.dataviz.core.dataprovider.*;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.DataExplorerRefreshMode;
import com.sap.dataviz.ui.rawdata.QueryResultExtension;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

import stubs.database.DatabaseDataProvider;

/** Job 15: what a caller hooks in — association navigation, menu entries, banners, outline refresh. */
class CallerHooksTest {

	/** Ctrl+G follows the caller's association; the caller's entries join the cell and header menus. */
	@Test
	void associationAndMenuContributions() throws Exception {
		DatabaseDataProvider db = sampleProvider();
		DataExplorerInput input = input(db);
		// Set before the view is shown, so the message banner starts with this text.
		input.setDclMessageText("Rows restricted by access control");
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite raw = rawData(input);
			List<String> calls = new ArrayList<>();
			// Records the row's first value and the column for each follow.
			raw.setDataPreviewAssociationHelper(new IDataPreviewAssociationHelper() {
				public boolean supportFollowAssociation() { return true; }
				public void showAssociationValues(DataRow row, int column) { calls.add("follow " + row.getValue(0) + "/" + column); }
				public boolean isPartOfNavigationToAssociation() { return false; }
			});
			List<Menu> menus = new ArrayList<>();
			// The contributor receives the menu being built: the header hook records its call, and
			// the cell hook adds a "Where used" item that records when chosen.
			raw.setContextMenuContributor(new RawDataContextMenuContributor() {
				public void contributeHeaderContextMenu(Menu menu, QueryObject metadata, int column) {
					menus.add(menu);
					calls.add("header " + metadata.getName() + "/" + column);
				}
				public void contributeCellContextMenu(Menu menu, QueryObject metadata, DataRow row, int column) {
					menus.add(menu);
					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText("Where used");
					item.addListener(SWT.Selection, e -> calls.add("cell " + metadata.getName() + "=" + row.getValue(column)));
				}
			});
			// Row 2, column 1 is the row whose first value is 1003 and whose CUSTOMER is Chen Wei,
			// as the expected calls show.
			raw.getTableCursor().setSelection(2, 1);
			key(raw.getTableCursor(), SWT.CTRL, 'g', 'g');

			Event right = new Event();
			right.button = 3;
			// Mouse button 3 pressed on the table cursor opens the cell menu, which the
			// contributor fills.
			raw.getTableCursor().notifyListeners(SWT.MouseDown, right);
			MenuItem whereUsed = List.of(menus.get(0).getItems()).stream().filter(i -> i.getText().equals("Where used")).findFirst().get();
			UiTestSupport.notify(whereUsed, SWT.Selection);
			menus.get(0).setVisible(false);

			Table table = grid(raw);
			Event detect = new Event();
			// A point 3 pixels into column 2 and half the header height below the top of the
			// client area, converted to display coordinates because a MenuDetect event carries
			// them.
			Point header = table.toDisplay(table.getItem(0).getBounds(2).x + 3, table.getClientArea().y + table.getHeaderHeight() / 2);
			detect.x = header.x;
			detect.y = header.y;
			raw.getTableCursor().notifyListeners(SWT.MenuDetect, detect);
			// The header MenuDetect makes the second menu call, for CITY at column 2.
			assertEquals(2, menus.size());
			menus.get(1).setVisible(false);
			assertEquals(List.of("follow 1003/1", "cell CUSTOMER=Chen Wei", "header CITY/2"), calls);

			// the banners: the caller's DCL message, a warning replacing it, outdated data, the inactive state
			DataExplorerComposite explorer = explorer(raw);
			// Each banner is the CLabel found by its exact text, before any of them changes.
			CLabel message = label(explorer, "Rows restricted by access control");
			CLabel outdated = label(explorer, "The data shown is outdated");
			CLabel inactive = label(explorer, "The data provider is not active");
			// A warning replaces the text of the same label that showed the caller's message.
			explorer.setWarningMessage("The table was changed");
			assertEquals("The table was changed", message.getText());
			// Marking the data outdated shows its banner and disables the explorer without showing
			// the inactive banner; disabling it shows the inactive banner instead.
			explorer.setOutdated(true);
			assertTrue(outdated.getVisible() && !explorer.getEnabled() && !inactive.getVisible());
			explorer.setOutdated(false);
			explorer.setEnabled(false);
			assertTrue(!outdated.getVisible() && inactive.getVisible());
			explorer.setEnabled(true);
		} finally {
			page().hideView(view);
			db.shutdown();
		}
	}

	/** OUTLINE_AND_DATA: Refresh reads the caller's outline again and rebuilds the columns. */
	@Test
	void outlineAndDataRefreshReadsTheOutlineAgain() throws Exception {
		DatabaseDataProvider db = sampleProvider();
		// One-element flag that the outline reads on every call; setting it drops NOTE from the
		// next outline.
		boolean[] withoutNote = { false };
		DataProvider provider = new DataProvider() {
			public String getName() { return db.getName(); }
			public QueryExecutor createQueryExecutor() throws DataProviderException { return db.createQueryExecutor(); }
			public Outline getOutline() throws DataProviderException {
				List<QueryObject> columns = new ArrayList<>(db.getOutline().getQueryObjects());
				columns.removeIf(c -> withoutNote[0] && c.getName().equals("NOTE"));
				// The outline is rebuilt from the database's columns on every call, so a re-read
				// sees the flag.
				return DataProviderFactory.INSTANCE.createOutline(columns, null);
			}
		};
		DataExplorerInput input = new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(List.of(new RawDataDataExplorerItem())));
		// With this mode, Refresh reads the outline again as well as the data.
		input.setRefreshMode(DataExplorerRefreshMode.OUTLINE_AND_DATA);
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite raw = rawData(input);
			// Before the refresh NOTE is the eighth column, at index 7.
			assertEquals("NOTE", grid(raw).getColumn(7).getText());
			withoutNote[0] = true;
			UiTestSupport.notify(explorer(raw).getItemRefresh(), SWT.Selection);
			waitForQuery(raw);
			// After the refresh NOTE is gone and the row id column moves into index 7, so the
			// count stays at 8.
			assertEquals(8, grid(raw).getColumnCount());
			assertEquals("_rowId__", grid(raw).getColumn(7).getText());
			assertEquals(8, raw.getDataTable().getColumnsCount());
		} finally {
			page().hideView(view);
			db.shutdown();
		}
	}

	/** A navigation result: the IN list of its query string becomes a list filter of the bare values. */
	@Test
	void navigationInListBecomesAListFilter() throws Exception {
		DatabaseDataProvider db = sampleProvider();
		// One executor, shared by every executor the wrapper creates.
		QueryExecutor executor = db.createQueryExecutor();
		DataProvider provider = new DataProvider() {
			public String getName() { return db.getName(); }
			public Outline getOutline() throws DataProviderException { return db.getOutline(); }
			public QueryExecutor createQueryExecutor() {
				return new QueryExecutor() {
					public QueryResult executeQuery(Query q, ProgressMonitor m, int maxRows) throws DataProviderException {
						// The wrapped result is marked as a navigation result and given a query
						// string with an IN list.
						QueryResultExtension result = (QueryResultExtension) executor.executeQuery(q, m, maxRows);
						result.setNavigation(true);
						result.setQueryString("SELECT * FROM ORDERS WHERE CITY IN ('Lyon' , 'Berlin')");
						return result;
					}
					public void cancelQuery() throws DataProviderException { executor.cancelQuery(); }
				};
			}
		};
		DataExplorerInput input = new DataExplorerInput(provider, new ArrayList<DataExplorerItem>(List.of(new RawDataDataExplorerItem())));
		DataExplorerViewPart view = showView(input);
		try {
			// The quoted IN list values become the first chip's list values, without quotes or
			// spaces.
			assertEquals(List.of("Lyon", "Berlin"), rawData(input).getFilterComposite().getFilterResultObjects().get(0).getInListValues());
		} finally {
			page().hideView(view);
			db.shutdown();
		}
	}

	private static CLabel label(DataExplorerComposite explorer, String text) {
		// The first CLabel whose text equals the given text; get fails when there is none.
		return find(explorer, CLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().get();
	}
}
