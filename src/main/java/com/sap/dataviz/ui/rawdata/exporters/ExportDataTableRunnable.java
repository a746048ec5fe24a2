package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.DataPreviewUtil;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * Export given data to a file system folder in given format With progressMonitor reference to keep track of status
 * 
 */
public class ExportDataTableRunnable implements IRunnableWithProgress
{
	/**
	 * Data table object containing meta data, i.e. column definitions
	 */
	private DataTable dataTable = null;

	/**
	 * Data rows to be exported
	 */
	private List<? extends DataRow> rows = null;

	/**
	 * Name of the file to write to
	 */
	private String fileName = null;

	/**
	 * Stream to write data to. If an outputStream is used, fileName keeps unused.
	 */
	private OutputStream outputStream = null;

	/**
	 * Force file format to use
	 */
	private FileFormat format = null;

	/**
	 * Line break
	 */
	private static final String CRLF = "\r\n"; //$NON-NLS-1$

	/**
	 * Get Tab
	 */
	private static final String TAB = "\t"; //$NON-NLS-1$

	/**
	 * The encoding used for XML documents. UTF-8 is a popular encoding.
	 */
	private static final String XML_ENCODING = "UTF-8"; //$NON-NLS-1$

	/**
	 * Supported file formats
	 */
	public enum FileFormat
	{
		CSV, XML, HTML, TXT
	}

	/**
	 * Constructor - Use this version if the output has to be written to a stream
	 * 
	 * @param dataTable
	 * @param outputStream
	 * @param format
	 * @param rows
	 */
	public ExportDataTableRunnable(DataTable dataTable, OutputStream outputStream, FileFormat format, List<? extends DataRow> rows)
	{
		// Export methods never close this stream, so the caller keeps ownership. Every export
		// flushes it before returning.
		this.dataTable = dataTable;
		this.outputStream = outputStream;
		this.format = format;
		this.rows = rows;
	}

	/**
	 * Constructor - Use this version if the output has to be written to file system.
	 * 
	 * @param dataTable
	 * @param fileName
	 * @param format
	 * @param rows
	 */
	public ExportDataTableRunnable(DataTable dataTable, String fileName, FileFormat format, List<? extends DataRow> rows)
	{
		// The file path is used only because outputStream stays null.
		this.dataTable = dataTable;
		this.fileName = fileName;
		this.format = format;
		this.rows = rows;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// A null monitor is replaced so the export code never checks for null.
		IProgressMonitor progressMonitor = monitor;
		if (progressMonitor == null)
		{
			progressMonitor = new NullProgressMonitor();
		}

		// Total work is the table's row count. The loops report in steps of 100, so 250 rows
		// report 300 units in three updates (rows 0, 100, 200).
		progressMonitor.beginTask(Messages.EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE_xmsg, dataTable.getRowCount());

		try
		{
			// A null format throws inside the try and is wrapped like any other failure.
			switch (format)
			{
				case CSV:
					exportToCSV(progressMonitor);
					break;
				case XML:
					exportToXML(progressMonitor);
					break;
				case HTML:
					exportToHtml(progressMonitor);
					break;
				case TXT:
					exportToTxt(progressMonitor);
					break;
			}
		}
		catch (Exception e)
		{
			// Every failure, including IO and XML errors, leaves wrapped in
			// InvocationTargetException. The exporters unwrap it for the error message.
			throw new InvocationTargetException(e);
		}
		finally
		{
			// Runs on success, failure and cancel alike.
			progressMonitor.done();
		}
		// A cancelled export left only part of the rows, so it must not pass for a finished one.
		if (progressMonitor.isCanceled())
		{
			throw new InterruptedException();
		}
	}

	/**
	 * Export Data table in an XML format using Stax
	 * 
	 * @param monitor The user interface feedback (progress)
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToXML2(IProgressMonitor monitor) throws IOException, XMLStreamException
	{
		OutputStream os = outputStream;
		boolean closeStream = false;

		if (os == null)
		{
			os = new FileOutputStream(fileName);
			closeStream = true;
		}

		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		XMLStreamWriter writer = factory.createXMLStreamWriter(os, XML_ENCODING);

		try
		{
			// start stream
			writer.writeStartDocument("1.0"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Root"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			writer.writeStartElement("dataset"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);

			// stream rows, ignore columns

			for (int intIdx = 0; (intIdx < rows.size()) && !monitor.isCanceled(); intIdx++)
			{
				DataRow row = rows.get(intIdx);
				writer.writeStartElement("row"); //$NON-NLS-1$
				writer.writeCharacters(CRLF);
				for (int c = 0; c < dataTable.getColumnsCount(); c++)
				{
					writer.writeCharacters(TAB);

					String value;

					String attributeName = dataTable.getColumn(c).getName();
					// Only spaces are replaced, because each column becomes an element name here.
					attributeName = attributeName.replace(' ', '_');
					writer.writeStartElement(attributeName);
					Object cellValue = row.getValue(c);
					if (cellValue != null)
					{
						value = DataTableHelper.serializeValue(cellValue);
					}
					else
					{
						// Set the text to a string representing null
						value = DataExplorerHelper.getNullString();
					}
					writer.writeCharacters(value);
					// </{ColumnNameForAttributeName}>
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}
				writer.writeEndElement();
				writer.writeCharacters(CRLF);

				// Every 100 rows.
				if (intIdx % 100 == 0)
				{
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg, intIdx, rows.size()));
					monitor.worked(100);
				}
			}

			// </dataset>
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			// </Root>
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			// End stream
			writer.writeEndDocument();
			// Pushes out what the writer still buffers; it leaves the stream open.
			writer.close();
		}
		finally
		{
			os.flush();
			if (closeStream)
			{
				os.close();
			}
		}
	}

	/**
	 * Export Data table in an XML format using Stax
	 * 
	 * @param monitor The user interface feedback (progress)
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToXML(IProgressMonitor monitor) throws IOException, XMLStreamException
	{
		OutputStream os = outputStream;
		boolean closeStream = false;

		if (os == null)
		{
			os = new FileOutputStream(fileName);
			// Only a stream opened here is closed afterwards.
			closeStream = true;
		}

		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		// The declaration written below carries no encoding, so UTF-8 is what XML parsers assume.
		// That matches the bytes written here.
		XMLStreamWriter writer = factory.createXMLStreamWriter(os, XML_ENCODING);

		try
		{
			// start stream, columns section
			writer.writeStartDocument("1.0"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Root"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Columns"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);

			// columns meta data

			for (DataColumn column : dataTable.getColumns())
			{
				// <Column Name="" />
				writer.writeCharacters(TAB);
				writer.writeStartElement("Column"); //$NON-NLS-1$
				// Values in each Row follow this column order. The Columns section is the only key
				// to their meaning.
				writer.writeAttribute("Name", column.getName()); //$NON-NLS-1$
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}

			// end columns section, stream rows
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Rows"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);

			// On cancel the loop stops early, but the closing tags below are still written. The
			// file is well-formed yet holds only part of the rows.
			for (int intIdx = 0; (intIdx < rows.size()) && !monitor.isCanceled(); intIdx++)
			{
				DataRow row = rows.get(intIdx);
				writer.writeCharacters(TAB);
				writer.writeStartElement("Row"); //$NON-NLS-1$
				writer.writeCharacters(CRLF);
				for (int c = 0; c < dataTable.getColumnsCount(); c++)
				{
					writer.writeCharacters(TAB);
					writer.writeCharacters(TAB);

					String value;

					writer.writeStartElement("Value"); //$NON-NLS-1$
					Object cellValue = row.getValue(c);
					if (cellValue != null)
					{
						value = DataTableHelper.serializeValue(cellValue);
					}
					else
					{
						// Set the text to a string representing null
						value = DataExplorerHelper.getNullString();
					}

					Class<?> columnType = dataTable.getColumn(c).getDataType();
					// Exact class match, so subclasses such as java.sql.Date are not reformatted.
					// Those values keep their serialized form, and the null string stays.
					if (cellValue != null && (columnType.equals(Time.class) || columnType.equals(Date.class)))
					{
						value = DataPreviewUtil.formatColumnValue(value, c, dataTable);
					}

					writer.writeCharacters(value);
					// </Value>
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}
				// </Row>
				writer.writeCharacters(TAB);
				writer.writeEndElement();
				writer.writeCharacters(CRLF);

				// Every 100 rows.
				if (intIdx % 100 == 0)
				{
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg, intIdx, rows.size()));
					monitor.worked(100);
				}
			}

			// </Rows>
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			// </Root>
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			// End stream
			writer.writeEndDocument();
			// Pushes out what the writer still buffers; it leaves the stream open.
			writer.close();
		}
		finally
		{
			// Flushed so a caller-owned stream holds every byte, even though it is not closed
			// here.
			os.flush();
			if (closeStream)
			{
				os.close();
			}
		}
	}

	/**
	 * Export Data table in an HTML format using Stax.
	 * 
	 * @param monitor The user interface feedback (progress)
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToHtml(IProgressMonitor monitor) throws IOException, XMLStreamException
	{
		OutputStream os = outputStream;
		boolean closeStream = false;

		if (os == null)
		{
			os = new FileOutputStream(fileName);
			closeStream = true;
		}

		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		XMLStreamWriter writer = factory.createXMLStreamWriter(os, XML_ENCODING);

		try
		{
			// start stream, create style
			writer.writeStartDocument("1.0"); //$NON-NLS-1$
			// <html>
			writer.writeStartElement("html"); //$NON-NLS-1$

			// <style>
			writer.writeStartElement("style"); //$NON-NLS-1$
			writer.writeAttribute("type", "text/css"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeCharacters("table {border: 1px solid #cccccc; border-collapse:collapse; padding:3px 7px 2px 7px; font-size: 12px; font-family:Trebuchet MS, Arial, Helvetica, sans-serif;}\n" + //$NON-NLS-1$
					"td {border: 1px solid #cccccc; border-collapse:collapse; white-space: nowrap}\n" + //$NON-NLS-1$
					"th {border: 1px solid #cccccc; border-collapse:collapse; background-color:#EEEEEE; font-size: 14px;}\n"); //$NON-NLS-1$

			// </style>
			writer.writeEndElement();

			// insert header row <table>
			writer.writeStartElement("table"); //$NON-NLS-1$
			writer.writeAttribute("border", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeAttribute("cellpadding", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeAttribute("cellspacing", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.writeCharacters(CRLF);

			// Write the column headers
			writer.writeStartElement("tr"); //$NON-NLS-1$
			// <th>Column Name</th>
			for (int i = 0; i < dataTable.getColumnsCount(); i++)
			{
				writer.writeStartElement("th"); //$NON-NLS-1$
				writer.writeCharacters(dataTable.getColumn(i).getName());
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}
			writer.writeEndElement(); // </tr> Columns row

			// stream rows, append to existing html
			for (int intIdx = 0; (intIdx < rows.size()) && !monitor.isCanceled(); intIdx++)
			{
				DataRow row = rows.get(intIdx);
				writer.writeStartElement("tr"); //$NON-NLS-1$
				writer.writeCharacters(CRLF);
				for (int c = 0; c < dataTable.getColumnsCount(); c++)
				{
					String value;
					// <td>{RowData}</td>
					writer.writeStartElement("td"); //$NON-NLS-1$
					Object cellValue = row.getValue(c);
					if (cellValue != null)
					{
						// Uses formatValue rather than serializeValue. Null cells show the literal
						// "null", not the null string used by the XML export.
						value = DataTableHelper.formatValue(cellValue);
					}
					else
					{
						// Set the text to "null"
						value = "null"; //$NON-NLS-1$
					}

					Class<?> columnType = dataTable.getColumn(c).getDataType();
					if (cellValue != null && (columnType.equals(Time.class) || columnType.equals(Date.class)))
					{
						value = DataPreviewUtil.formatColumnValue(value, c, dataTable);
					}
					writer.writeCharacters(value);
					// </td>
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}
				// </tr>End row
				writer.writeEndElement();
				writer.writeCharacters(CRLF);

				// Every 100 rows.
				if (intIdx % 100 == 0)
				{
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg, intIdx, rows.size()));
					monitor.worked(100);
				}
			}

			// End <table>
			writer.writeEndElement();
			// End html
			writer.writeEndElement();
			// End document
			writer.writeEndDocument();
			// Pushes out what the writer still buffers; it leaves the stream open.
			writer.close();
		}
		finally
		{
			// Flushed so a caller-owned stream holds every byte; only a file opened here is closed.
			os.flush();
			if (closeStream)
			{
				os.close();
			}
		}
	}

	/**
	 * Export Data table as semicolon separated CSV
	 * 
	 * @param monitor The user interface feedback (progress)
	 * @throws IOException
	 */
	protected void exportToCSV(IProgressMonitor monitor) throws IOException
	{
		Writer writer = null;
		if (outputStream != null)
		{
			// UTF-8 is used, taken from the XML encoding constant.
			writer = new OutputStreamWriter(outputStream, XML_ENCODING);
		}
		else
		{
			// Only the file path gets a BufferedWriter, and the finally block relies on that to
			// decide ownership.
			writer = new BufferedWriter(new FileWriter(fileName, Charset.forName(XML_ENCODING)));
		}

		try
		{
			for (int col = 0; col < dataTable.getColumnsCount(); col++)
			{
				// Each header is wrapped in double quotes, its own quotes doubled, and separated by
				// semicolons, with no separator after the last column.
				writer.append(String.format("\"%s\"", dataTable.getColumn(col).getName().replace("\"", "\"\""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (col != (dataTable.getColumnsCount() - 1))
				{
					writer.append(";"); //$NON-NLS-1$
				}
			}
			writer.append(CRLF);

			// Cancel stops the row loop; rows already written stay in the output.
			for (int row = 0; (row < rows.size()) && !monitor.isCanceled(); row++)
			{
				for (int col = 0; col < dataTable.getColumnsCount(); col++)
				{
					Object cellValue = rows.get(row).getValue(col);
					// Null cells also go to serializeValue, unlike the XML export, which
					// substitutes the null string. Quotes inside the value are doubled.
					writer.append(String.format("\"%s\"", DataTableHelper.serializeValue(cellValue).replace("\"", "\"\""))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					if (col != (dataTable.getColumnsCount() - 1))
					{
						writer.append(";"); //$NON-NLS-1$
					}
				}

				writer.append(CRLF);

				// Every 100 rows.
				if ((row % 100) == 0)
				{
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg, row, rows.size()));
					monitor.worked(100);
				}
			}
		}
		finally
		{
			// A BufferedWriter means the file was opened here and must be closed. Otherwise the
			// caller's stream is only flushed, which pushes out bytes the OutputStreamWriter still
			// buffers.
			if (writer instanceof BufferedWriter) // don't close if passed as parameter (and expected to be closed by
													// caller)
			{
				writer.close();
			}
			else
			{
				writer.flush();
			}
		}
	}

	/**
	 * Export data table content in internal tabular text format.
	 * 
	 * @param monitor the monitor to display the progress
	 * @throws IOException Taken from the FileWriter class
	 */
	protected void exportToTxt(IProgressMonitor monitor) throws IOException
	{
		Writer writer = null;
		if (outputStream != null)
		{
			writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
		}
		else
		{
			writer = new BufferedWriter(new FileWriter(fileName, StandardCharsets.UTF_8));
		}

		try
		{
			// Content comes from the table itself rather than the rows list. It is written in one
			// call, so progress and cancel are not reported per row.
			writer.append(DataPreviewUtil.getTableContentAsInternalTable(dataTable));
		}
		finally
		{
			// Same ownership rule as the CSV export: close only the file opened here.
			if (writer instanceof BufferedWriter) // don't close if passed as parameter (and expected to be closed by
													// caller)
			{
				writer.close();
			}
			else
			{
				writer.flush();
			}
		}
	}

	/**
	 * Determine the file format from the file name extension
	 * 
	 * @param filename the file name to analyze
	 * @return the matching file format, or null if the extension is not supported
	 */
	public static FileFormat getFormatFromFilename(String filename)
	{

		// use lower case
		filename = filename.toLowerCase(Locale.ROOT);

		// The name was lowered with Locale.ROOT, so ".CSV" matches whatever the default locale.
		// Only the last extension counts, and ".htm" is not recognised.
		if (filename.endsWith(".csv")) //$NON-NLS-1$
		{
			return FileFormat.CSV;
		}
		else if (filename.endsWith(".xml")) //$NON-NLS-1$
		{
			return FileFormat.XML;
		}
		else if (filename.endsWith(".html")) //$NON-NLS-1$
		{
			return FileFormat.HTML;
		}
		else if (filename.endsWith(".txt")) //$NON-NLS-1$
		{
			return FileFormat.TXT;
		}
		// Callers treat null as "do not export".
		return null;
	}

}
