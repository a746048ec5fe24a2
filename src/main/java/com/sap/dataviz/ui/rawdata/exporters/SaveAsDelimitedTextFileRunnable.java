package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.DataPreviewUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.sql.Time;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * 
 * A class for Exporting to Delimited Text file the rows and columns of a DataTable
 * 
 * 
 */
public class SaveAsDelimitedTextFileRunnable implements IRunnableWithProgress {

	private OutputStream outputStream = null;
	private DataTable dataTable = null;
    private List<? extends DataRow> rows = null;
    private String delimiter = null;
    private String qualifier = null;
    private String nullString = null;
    private final boolean generateHeader;
    private static final String CRLF = "\r\n";

    /**
     * Stream, table and rows must be non-null or IllegalArgumentException is thrown. A null
     * delimiter or qualifier means none is written, and a null nullString becomes the empty
     * string.
     */
    public SaveAsDelimitedTextFileRunnable(OutputStream outputStream, DataTable dataTable, List<? extends DataRow> rows, String delimiter, String qualifier, boolean header, String nullString) {
		super();
		if (outputStream == null)
 		   throw new IllegalArgumentException();
        if (dataTable == null)
           throw new IllegalArgumentException();
        if (rows == null)
           throw new IllegalArgumentException();
		
		this.outputStream = outputStream;
		this.dataTable = dataTable;
		this.rows = rows;
		this.delimiter = delimiter;
		this.qualifier = qualifier;
		this.generateHeader = header;
		this.nullString = nullString != null ? nullString : "";
	}

    /**
     * {@inheritDoc}
     */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
        // A null monitor is accepted; a NullProgressMonitor stands in so the code below never
        // checks for null.
        IProgressMonitor theMonitor = monitor;
        if (theMonitor == null) {
            theMonitor = new NullProgressMonitor();
        }
        // The total work is the table's row count, while the loop exports the rows list, so the
        // two can differ.
        theMonitor.beginTask(Messages.EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE_xmsg, dataTable.getRowCount()); 
       
		Writer out = null;
		try {
			// The file is always UTF-8, whatever the platform default encoding is.
			out = new OutputStreamWriter(outputStream, "UTF-8"); //$NON-NLS-1$

            try {
                int i, j;

                // Generate Column names                
                if (generateHeader)
                {
                    // Iterate on columns
                    for (i = 0; i < dataTable.getColumnsCount(); i++)
                    {
                        DataColumn dataColumn = dataTable.getColumn(i);

                        // Qualifier, doubled inside the name
                        if (qualifier != null)
                            out.append(qualifier).append(dataColumn.getName().replace(qualifier, qualifier + qualifier)).append(qualifier);
                        else
                            out.append(dataColumn.getName());

                        // Delimiter (we don't write the last Delimiter
                        if (delimiter != null && i != dataTable.getColumnsCount()-1)
                            out.append(delimiter);
                    }

                    out.append(CRLF);
                }

                // Process Rows until done or cancelled
                for (i = 0; i < rows.size() && !theMonitor.isCanceled(); i++) {
                    // Process columns
                    for (j = 0; j < dataTable.getColumnsCount(); j++) {
                        // Values are read by table column index, so each row must hold one value
                        // per table column.
                        Object obj = rows.get(i).getValue(j);

                        // Convert value
                        String strValue = null;
                        if (obj != null)
                            strValue = DataTableHelper.serializeValue(obj);
                        else
                            strValue = nullString;

                        // Format objects
                        Class<?> clz = dataTable.getColumn(j).getDataType();
                        // This is an exact class match: subclasses such as java.sql.Timestamp and
                        // boxed Integer or Long columns are not formatted here. The null text stays.
                        if (obj != null && (clz.equals(Time.class) || clz.equals(Date.class) || clz.equals(int.class) || clz.equals(long.class)))
                            strValue = DataPreviewUtil.formatColumnValue(strValue, j, dataTable);

                        // Process delimiters (a qualifier already encloses them)
                        if (clz.equals(String.class) && (qualifier == null || qualifier.isEmpty()))
                            strValue = DataPreviewUtil.formatStringForDelimiter(strValue, delimiter);
                        
                        // Write the resulting string into the file (with qualifiers, doubled inside the value)
                        if (qualifier != null)
                            out.append(qualifier).append(strValue.replace(qualifier, qualifier + qualifier)).append(qualifier);
                        else
                            out.append(strValue);

                        // Delimiter (we don't write the last Delimiter
                        if (delimiter != null && j != dataTable.getColumnsCount()-1)
                            out.append(delimiter);

                    } // end of columns

                    // Every line, header included, ends with CRLF on every platform.
                    out.append(CRLF);

                    // Show progress
                    if (i % 100 == 0) {
                        // Progress is reported at rows 0, 100, 200 and so on, 100 units each time.
                        // For example, 250 rows report 300 units.
                        theMonitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg, i, rows.size()));
                        theMonitor.worked(100);
                    }

                } // end for rows
            }
            finally {
            	// Closing the writer flushes its buffered output and also closes outputStream.
            	out.close();
            }
			
		} catch (Exception e) {
			// Every failure, I/O included, reaches the runnable container as
			// InvocationTargetException.
			throw new InvocationTargetException(e);
		}
		finally {
            // The raw stream is closed here only when the writer was never created; otherwise
            // out.close() has already closed it.
            if (out == null) {
    			try {
    				outputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
            }
            theMonitor.done();
		}
        // A cancelled export left only part of the rows, so it must not pass for a finished one.
        if (theMonitor.isCanceled())
            throw new InterruptedException();
	}
}
