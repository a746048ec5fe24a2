/*
 * Hosts a DataExplorerComposite in a resizable, maximizable JFace tray dialog that has a single
 * Close button. The constructor stores the required input and resolves the title. When JFace
 * builds the dialog area, createDialogArea sets the shell text and calls initializeControls. That
 * method copies each setting from the input into a new composite and then refreshes it, so the
 * input is read once, when the dialog area is built.
 */
package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * DataExplorerDialog is the dialog of the data explorer.
 */
public class DataExplorerDialog extends TrayDialog {
	
	/** The data explorer input */
	private DataExplorerInput dataExplorerInput = null;
	
	/** The title */
	private String title = null;
	
	/** The data explorer composite */
	private DataExplorerComposite dataExplorerComposite = null;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell The parent shell
	 * @param title The title
	 * @param dataExplorerInput The data explorer input
	 */
	public DataExplorerDialog(Shell parentShell, String title, DataExplorerInput dataExplorerInput) {
		super(parentShell);

		if (dataExplorerInput == null) {
			throw new IllegalArgumentException();
		}
		
		this.dataExplorerInput = dataExplorerInput;
		// A null title falls back to the default message text, so the shell text set later still
		// gets a value.
		this.title = (title != null) ? title : Messages.DATA_EXPLORER_DIALOG_TITLE_xmsg;
		
		// Adds resize and maximize to the inherited style bits instead of replacing them, so the
		// default trim is kept.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * {@inheritDoc}
	 */
	protected Control createDialogArea(Composite parent) {
		getShell().setText(this.title);
		
		// The superclass returns the standard dialog area, whose GridLayout the cast relies on.
		// Zeroing its vertical margin lets the explorer start right below the title area.
		parent = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) parent.getLayout();
		gridLayout.marginHeight = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		// Filling and grabbing space in both directions lets the explorer grow when the dialog is
		// resized or maximized.
		GridData gridData = new GridData(
				SWT.FILL, 
				SWT.FILL, 
				true, 
				true, 
				1, 
				1
		);

		composite.setLayoutData(gridData);		

		initializeControls(composite);
		
		return composite;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Point getInitialSize() {
		// A fixed starting size of 550 by 400 pixels, regardless of the content's preferred size.
		return new Point(550, 400);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The one button carries the cancel ID with the Close label and is the default button, so
		// it closes the dialog through the cancel path.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
	}
	
	/**
	 * Initialize controls
	 * 
	 * @param parent The parent composite
	 */
	protected void initializeControls(Composite parent) {
		parent.setLayout(new FormLayout());
		
		this.dataExplorerComposite = new DataExplorerComposite(parent, SWT.NONE);
		this.dataExplorerComposite.setDataExplorerItems(this.dataExplorerInput.getDataExplorerItems());
		this.dataExplorerComposite.setDataProvider(this.dataExplorerInput.getDataProvider());
		this.dataExplorerComposite.setMaxRowLimit(this.dataExplorerInput.getMaxRowLimit());
		this.dataExplorerComposite.setMinRowLimit(this.dataExplorerInput.getMinRowLimit());
		this.dataExplorerComposite.setMaxRows(this.dataExplorerInput.getMaxRows());
		this.dataExplorerComposite.setRefreshMode(this.dataExplorerInput.getRefreshMode());
		this.dataExplorerComposite.setDclMessageText(this.dataExplorerInput.getDclMessageText());
		// Refresh comes last, so it works with the provider, row limits and mode already set
		// above.
		this.dataExplorerComposite.refresh();
		
		FormData formData = new FormData();
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		// Offsetting the top by 10 pixels leaves a gap under the title area. The other edges
		// attach flush.
		formData.top = new FormAttachment(0, 10);
		formData.bottom = new FormAttachment(100, 0);
		
		this.dataExplorerComposite.setLayoutData(formData);
	}
	
	/**
	 * Get data explorer input
	 * 
	 * @return The data explorer input
	 */
	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}	
	
	/**
	 * Get title
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return this.title;
	}
}
