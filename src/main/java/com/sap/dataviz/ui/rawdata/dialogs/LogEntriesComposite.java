package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.LogEntry;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.dialogs.TextDialog;

import java.text.DateFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Table of log entries with the columns date, elapsed time and message, and a tool item that clears
 * the log. A double-click shows the whole message of an entry.
 * @private
 */
public class LogEntriesComposite extends Composite {

	private final TableViewer tableViewer;
	private final ToolItem itemClear;
	private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	private List<LogEntry> logEntries = null;
	/** Milliseconds from the previous entry to each entry; 0 for the first and for start entries. */
	private final Map<LogEntry, Long> elapsedTimes = new IdentityHashMap<LogEntry, Long>();

	/**
	 * @param parent The parent composite
	 * @param style The style of the composite
	 * @param tableStyle The style of the table
	 */
	public LogEntriesComposite(Composite parent, int style, int tableStyle) {
		super(parent, style);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		itemClear = new ToolItem(toolBar, SWT.PUSH);
		itemClear.setImage(DataExplorerIcons.Small.getDelete(true));
		itemClear.setText(Messages.LOG_DIALOG_ITEM_CLEAR_LOG_ENTRIES_xmsg);
		itemClear.setEnabled(false);
		itemClear.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> clearLogEntries()));

		tableViewer = new TableViewer(this, tableStyle);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		createColumn(Messages.LOG_DIALOG_COL_DATE_xmsg, 150, entry -> dateFormat.format(entry.getDate()));
		createColumn(Messages.LOG_DIALOG_COL_ELAPSED_TIME_xmsg, 110, entry -> {
			Long elapsed = elapsedTimes.get(entry);
			return elapsed != null ? DataExplorerHelper.getElapsedTime(elapsed) : ""; //$NON-NLS-1$
		});
		createColumn(Messages.LOG_DIALOG_COL_MESSAGE_xmsg, 400, LogEntry::getMessage);
		tableViewer.addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element instanceof LogEntry) {
				new TextDialog(getShell(), Messages.LOG_DIALOG_TEXT_DLG_TITLE_xmsg, ((LogEntry) element).getMessage()).open();
			}
		});
	}

	private void createColumn(String title, int width, Function<LogEntry, String> text) {
		TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply((LogEntry) element);
			}
		});
	}

	/**
	 * Shows the entries. The list is kept by reference, so clearing the log empties it.
	 * @param logEntries The entries; null shows none
	 */
	public void setLogEntries(List<LogEntry> logEntries) {
		this.logEntries = logEntries;
		// A snapshot is shown: queries running meanwhile may still append to the list.
		LogEntry[] entries = logEntries != null ? logEntries.toArray(new LogEntry[0]) : new LogEntry[0];
		elapsedTimes.clear();
		long previous = entries.length > 0 ? entries[0].getDate().getTime() : 0;
		for (LogEntry entry : entries) {
			long time = entry.getDate().getTime();
			elapsedTimes.put(entry, entry.isStart() ? 0 : time - previous);
			previous = time;
		}
		tableViewer.setInput(entries);
		itemClear.setEnabled(entries.length > 0);
	}

	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	private void clearLogEntries() {
		if (logEntries != null) {
			logEntries.clear();
			setLogEntries(logEntries);
		}
	}
}
