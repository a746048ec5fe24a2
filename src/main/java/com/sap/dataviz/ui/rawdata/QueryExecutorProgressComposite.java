package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Panel shown over the results while a query runs: a title, the executor's progress message and a
 * Cancel link that aborts the query of the enclosing {@link RawDataComposite}.
 */
public class QueryExecutorProgressComposite extends Composite {

	private final Label labelTitle;
	private final Label labelMessage;
	private final Link linkCancel;

	public QueryExecutorProgressComposite(Composite parent, int style) {
		super(parent, style | SWT.BORDER);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		setBackgroundMode(SWT.INHERIT_FORCE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		setLayout(layout);

		labelTitle = new Label(this, SWT.NONE);
		labelTitle.setFont(Fonts.getDefaultBoldFont());
		labelTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		ProgressBar progressBar = new ProgressBar(this, SWT.HORIZONTAL | SWT.INDETERMINATE);
		progressBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		labelMessage = new Label(this, SWT.WRAP);
		labelMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		linkCancel = new Link(this, SWT.NONE);
		linkCancel.setText("<a>" + Messages.PROGRESS_COMPOSITE_LINK_CANCEL0_xmsg + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		linkCancel.setLayoutData(new GridData(SWT.END, SWT.END, false, false));
		linkCancel.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> cancel()));
	}

	/**
	 * Aborts the query of the nearest enclosing RawDataComposite. The link stays disabled until the
	 * panel is shown again.
	 */
	private void cancel() {
		for (Composite composite = getParent(); composite != null; composite = composite.getParent()) {
			if (composite instanceof RawDataComposite) {
				linkCancel.setEnabled(false);
				((RawDataComposite) composite).abort();
				return;
			}
		}
	}

	/**
	 * Showing the panel clears the previous message and enables the Cancel link.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible && !getVisible()) {
			labelMessage.setText(""); //$NON-NLS-1$
			linkCancel.setEnabled(true);
			layout(true);
		}
		super.setVisible(visible);
	}

	/**
	 * @param title The operation in progress, e.g. refreshing; null shows nothing
	 */
	public void setTitle(String title) {
		labelTitle.setText(title != null ? title : ""); //$NON-NLS-1$
		getParent().layout(new Control[] { this });
	}

	/**
	 * @param message The latest progress message of the executor; null shows nothing
	 */
	public void setMessage(String message) {
		labelMessage.setText(message != null ? message : ""); //$NON-NLS-1$
		getParent().layout(new Control[] { this });
	}
}
