package com.sap.dataviz.ui.rawdata.exporters;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;
import com.sap.dataviz.core.datatable.impl.DataTableImpl;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;

class ExportTest {

	/**
	 * Save as File ▸ Delimited Text File: a file that cannot be created gives an error and keeps the
	 * wizard open; then the chosen delimiter, header, qualifier and null text shape the file.
	 */
	@Test
	void delimitedTextWizardWritesTheChosenFormat() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		File file = File.createTempFile("orders", ".csv"); //$NON-NLS-1$ //$NON-NLS-2$
		List<Shell> errors = whenShellOpens("Cannot Create the File", Shell::close); //$NON-NLS-1$
		List<Shell> seen = answerWizard(shell -> {
			List<Text> texts = find(shell, Text.class); // path, custom delimiter, qualifier, null text
			texts.get(0).setText(new File(file.getParentFile(), "no-such-folder/orders.csv").getPath()); //$NON-NLS-1$
			click(button(shell, "&Finish")); //$NON-NLS-1$
			assertEquals(false, shell.isDisposed());
			texts.get(0).setText(file.getPath());
			button(shell, "Comma").setSelection(false); //$NON-NLS-1$
			click(button(shell, "Other")); //$NON-NLS-1$
			texts.get(1).setText("|"); //$NON-NLS-1$
			click(button(shell, "Enclose values in a text qualifier")); //$NON-NLS-1$
			texts.get(3).setText("NULL"); //$NON-NLS-1$
			click(button(shell, "&Finish")); //$NON-NLS-1$
		});
		saveAs(rawData(input), "Delimited Text File..."); //$NON-NLS-1$
		waitUntil(() -> !seen.isEmpty() && seen.get(0).isDisposed());
		assertEquals(1, errors.size());

		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		file.delete();
		assertEquals(SAMPLE_ROWS + 1, lines.size());
		assertEquals("\"ORDER_ID\"|\"CUSTOMER\"|\"CITY\"|\"QUANTITY\"|\"AMOUNT\"|\"ORDER_DATE\"|\"SHIPPED_AT\"|\"NOTE\"", lines.get(0)); //$NON-NLS-1$
		assertEquals("\"1002\"|\"Bob Schulz\"|\"Berlin\"|\"1\"|\"15.00\"|\"20240117\"|\"2024-01-17 14:05:09\"|\"NULL\"", lines.get(2)); //$NON-NLS-1$
		DataTable shown = rawData(input).getDataTable(); // keeps the row id that cell details read
		assertEquals("_rowId__", shown.getColumn(shown.getColumnsCount() - 1).getName()); //$NON-NLS-1$
		page().hideView(view);
	}

	/** HTML, XML, CSV and VALUE statement files, as the exporters write them once their FileDialog gave a name. */
	@Test
	void htmlXmlCsvAndValueStatementFiles() throws Exception {
		DataExplorerInput input = input(sampleProvider());
		DataExplorerViewPart view = showView(input);
		DataTable table = ((DataRow) grid(rawData(input)).getItem(0).getData()).getDataTable();
		String html = export(table, ".html"); //$NON-NLS-1$
		assertTrue(html.contains("<th>CUSTOMER</th>") && html.contains("<td>Grace O'Neil</td>") && html.contains("<td>null</td>"), html); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(html.endsWith("<td>Free sample</td>\r\n<td>12</td>\r\n</tr>\r\n</table></html>"), html); //$NON-NLS-1$
		String xml = export(table, ".xml"); //$NON-NLS-1$
		assertTrue(xml.contains("<Column Name=\"CUSTOMER\"></Column>") && xml.contains("<Value>Grace O'Neil</Value>"), xml); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xml.endsWith("<Value>12</Value>\r\n\t</Row>\r\n</Rows>\r\n</Root>\r\n"), xml); //$NON-NLS-1$
		String csv = export(table, ".csv"); //$NON-NLS-1$
		assertTrue(csv.startsWith("\"ORDER_ID\";\"CUSTOMER\";") && csv.contains("\r\n\"1006\";\"\";\"Lyon\";\"5\";\"250.00\";\"\";\"\";\"\";\"6\"\r\n"), csv); //$NON-NLS-1$ //$NON-NLS-2$
		String txt = export(table, ".txt"); //$NON-NLS-1$
		assertTrue(txt.startsWith("VALUE #(" + System.lineSeparator() + "( ORDER_ID = '1001' CUSTOMER = 'Alice Martin'") && txt.endsWith(" )"), txt); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(null, ExportDataTableRunnable.getFormatFromFilename("orders.htm")); // exports nothing //$NON-NLS-1$
		page().hideView(view);
	}

	/** Quotes in a name or value are doubled inside the qualifier, and an export to a caller's buffered stream reaches it whole. */
	@Test
	void quotesAreDoubledAndStreamsGetEveryByte() throws Exception {
		DataTableImpl table = new DataTableImpl("t"); //$NON-NLS-1$
		DataTableFactoryImpl factory = new DataTableFactoryImpl();
		factory.createDataColumn(table, "say \"hi\"", String.class); //$NON-NLS-1$
		factory.createDataColumn(table, "N", String.class); //$NON-NLS-1$
		factory.createDataRow(table, new Object[] { "a \"b\"", "x,y" }); //$NON-NLS-1$ //$NON-NLS-2$
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		new SaveAsDelimitedTextFileRunnable(csv, table, table.getRows(), ",", "\"", true, "").run(null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("\"say \"\"hi\"\"\",\"N\"\r\n\"a \"\"b\"\"\",\"x,y\"\r\n", csv.toString(StandardCharsets.UTF_8)); //$NON-NLS-1$
		assertEquals("\"say \"\"hi\"\"\";\"N\"\r\n\"a \"\"b\"\"\";\"x,y\"\r\n", export(table, ExportDataTableRunnable.FileFormat.CSV)); //$NON-NLS-1$
		assertTrue(export(table, ExportDataTableRunnable.FileFormat.HTML).endsWith("<td>x,y</td>\r\n</tr>\r\n</table></html>")); //$NON-NLS-1$
	}

	/** The runnable on a caller's buffered stream, which it must flush but not close. */
	private static String export(DataTable table, ExportDataTableRunnable.FileFormat format) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ExportDataTableRunnable(table, new BufferedOutputStream(bytes), format, table.getRows()).run(null);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** What the HTML, XML and VALUE statement exporters do after their FileDialog: the format from the name, the runnable in a progress dialog. */
	private static String export(DataTable table, String extension) throws Exception {
		File file = File.createTempFile("orders", extension); //$NON-NLS-1$
		ExportDataTableRunnable.FileFormat format = ExportDataTableRunnable.getFormatFromFilename(file.getPath());
		new ProgressMonitorDialog(display().getActiveShell()).run(true, true, new ExportDataTableRunnable(table, file.getPath(), format, table.getRows()));
		String content = Files.readString(file.toPath(), StandardCharsets.UTF_8);
		file.delete();
		return content;
	}

	/** Answers the wizard; closes it if the answer did not. */
	private static List<Shell> answerWizard(java.util.function.Consumer<Shell> answer) {
		return whenShellOpens("Save as Delimited Text File", shell -> { //$NON-NLS-1$
			try {
				answer.accept(shell);
			} finally {
				if (!shell.isDisposed()) shell.close();
			}
		});
	}

	/** Chooses the item of the Save as File drop-down. */
	private static void saveAs(RawDataComposite raw, String itemText) {
		ToolItem save = List.of(raw.getToolBarTools2().getItems()).stream()
				.filter(item -> "Save as File".equals(item.getToolTipText())).findFirst().get(); //$NON-NLS-1$
		Menu shown = menuShownBy(() -> click(save));
		shown.setVisible(false);
		click(List.of(shown.getItems()).stream().filter(item -> item.getText().equals(itemText)).findFirst().get());
	}

	private static void click(org.eclipse.swt.widgets.Widget widget) {
		if (widget instanceof Button) {
			((Button) widget).setSelection(true);
		}
		UiTestSupport.notify(widget, SWT.Selection);
	}
}
