/*
 * Builds the single wizard page that gathers the target path and the delimited-text options, and
 * exposes them through getters that the wizard reads at finish. createControl first creates the
 * widgets and then attaches FormData to them. The path can only be filled from the Browse save
 * dialog. Each path change, delimiter choice or qualifier toggle runs updateEnablement, which
 * enables the dependent text fields and marks the page complete once a path exists. The getters
 * read the live widgets, so they return the selections at the moment they are called.
 */
package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.util.Locale;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SaveAsDelimitedTextFileWizardPage extends WizardPage {

	private Label labelPath = null;
	private Text textPath = null;
	private Group groupDelimiter = null;
	private Button radioDelimiterComma = null;
	private Button radioDelimiterSemiColumn = null;
	private Button radioDelimiterTab = null;
	private Button radioDelimiterCustom = null;
	private Label labelDelimiter = null;
	private Text textDelimiter = null;
	private Group groupOptions = null;
	private Button checkQualifier = null;
	private Label labelQualifier = null;
	private Text textQualifier = null;
	private Button checkGenerateHeader = null;
	private Label labelNullString = null;
	private Text textNullString = null;
	
	private Button browseButton;
	/**
	 * Used only to propose a default file name in the save dialog.
	 */
	private DataTable dataTable = null;
	
	public SaveAsDelimitedTextFileWizardPage(DataTable dataTable) {
		super("SaveAsCSVWizardPage"); //$NON-NLS-1$
		setTitle(Messages.SAVE_CSV_WIZ_TITLE_xmsg); 
		setMessage(Messages.SAVE_CSV_WIZ_MESSAGE_xmsg); 
		
		this.dataTable = dataTable;
		
		// Finish stays disabled until updateEnablement finds a non-empty path.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		// Controls must exist before initializeLayout runs, because its FormAttachments refer to
		// them.
		initializeControls(composite);
		initializeLayout(composite);

		setControl(composite);
	}

	protected void initializeControls(final Composite composite) {
		this.labelPath = new Label(composite, SWT.NONE);
		this.labelPath.setText(Messages.SAVE_CSV_WIZ_LBL_FILENAME_xmsg); 
		
		this.textPath = new Text(composite, SWT.BORDER);
		// The path field is disabled and not editable, so only the Browse dialog can set it; its
		// setText still fires the modify listener below.
		this.textPath.setEnabled(false);
        this.browseButton = new Button(composite, SWT.PUSH);
        this.browseButton.setText("Browse...");
        this.textPath.setEditable(false);
        this.browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	FileDialog saveDialog = new FileDialog(getShell(), SWT.SAVE);
                saveDialog.setFilterExtensions(new String[]{"*.txt", "*.csv", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$                
                // Proposes the table name as the file name, lower-cased with a fixed English
                // locale so the result does not depend on the user's locale; for example "Orders"
                // becomes "orders".
                if (dataTable.getName() != null)
                    saveDialog.setFileName(dataTable.getName().toLowerCase(Locale.ENGLISH));
                String fileName = saveDialog.open();
                // A null result means the dialog was cancelled, and the previous path is kept.
                if (fileName != null) {
                	textPath.setText(fileName);
                }
            }});
		
		this.textPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateEnablement();
			}});
		
		// Shared by the delimiter radios and the qualifier check box, so that the dependent text
		// fields follow their state.
		SelectionListener selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
			}};
		
		this.groupDelimiter = new Group(composite, SWT.NONE);
		this.groupDelimiter.setText(Messages.SAVE_CSV_WIZ_GRP_DELIMITER_OPTIONS_xmsg);
		this.groupDelimiter.setLayout(new FormLayout());
		
		this.radioDelimiterComma = new Button(groupDelimiter, SWT.RADIO);
		this.radioDelimiterComma.setText(Messages.SAVE_CSV_WIZ_RADIO_COMMA_DELIMITER_xmsg);
		// Comma is preselected, so getDelimiter returns "," until the user picks another option.
		this.radioDelimiterComma.setSelection(true);
		this.radioDelimiterComma.addSelectionListener(selectionListener);
		
		this.radioDelimiterSemiColumn = new Button(groupDelimiter, SWT.RADIO);
		this.radioDelimiterSemiColumn.setText(Messages.SAVE_CSV_WIZ_RADIO_SEMICOL_DELIMITER_xmsg);
		this.radioDelimiterSemiColumn.addSelectionListener(selectionListener);
		
		this.radioDelimiterTab = new Button(groupDelimiter, SWT.RADIO);
		this.radioDelimiterTab.setText(Messages.SAVE_CSV_WIZ_RADIO_TAB_DELIMITER_xmsg);
		this.radioDelimiterTab.addSelectionListener(selectionListener);
		
		this.radioDelimiterCustom = new Button(groupDelimiter, SWT.RADIO);
		this.radioDelimiterCustom.setText(Messages.SAVE_CSV_WIZ_RADIO_CUSTOM_DELIMITER_xmsg);
		this.radioDelimiterCustom.addSelectionListener(selectionListener);
		
		this.labelDelimiter = new Label(groupDelimiter, SWT.NONE);
		this.labelDelimiter.setText(Messages.SAVE_CSV_WIZ_LBL_CUSTOM_DELIMITER_xmsg);
		
		this.textDelimiter =  new Text(groupDelimiter, SWT.BORDER);
		
		this.groupOptions = new Group(composite, SWT.NONE);
		this.groupOptions.setText(Messages.SAVE_CSV_WIZ_GRP_OPTIONS_xmsg);
		this.groupOptions.setLayout(new FormLayout());
		
		this.checkGenerateHeader = new Button(groupOptions, SWT.CHECK);
		this.checkGenerateHeader.setText(Messages.SAVE_CSV_WIZ_CHK_GENERATE_HEADER_xmsg);
		// Header generation starts on; it needs no listener because it affects no other control.
		this.checkGenerateHeader.setSelection(true);
		
		this.checkQualifier = new Button(groupOptions, SWT.CHECK);
		this.checkQualifier.setText(Messages.SAVE_CSV_WIZ_CHK_ENABLE_QUALIFIER_xmsg); 
		this.checkQualifier.addSelectionListener(selectionListener);
		
		this.labelQualifier =  new Label(groupOptions, SWT.NONE);
		this.labelQualifier.setText(Messages.SAVE_CSV_WIZ_LBL_QUALIFIER_TEXT_xmsg); 
		
		this.textQualifier = new Text(groupOptions, SWT.BORDER);
		// A double quote is the default qualifier text, but the qualifier check box starts
		// cleared, so getQualifier returns null until it is ticked.
		this.textQualifier.setText("\""); //$NON-NLS-1$
		
		this.labelNullString = new Label(groupOptions, SWT.NONE);
		this.labelNullString.setText(Messages.SAVE_CSV_WIZ_LBL_NULL_STRING_xmsg); 
		
		this.textNullString = new Text(groupOptions, SWT.BORDER);
        // The default text written for null values comes from DataExplorerHelper.
        this.textNullString.setText(DataExplorerHelper.getNullString());
		
		// Must run after every widget above exists, since it reads the custom radio, the qualifier
		// check box and the path field.
		updateEnablement();
	}
	


	protected void initializeLayout(Composite composite) {
		// Offsets in FormAttachment(percent, offset) are pixels from that fraction of the parent,
		// so (50, -5) ends five pixels left of the middle.
		composite.setLayout(new FormLayout());
		
        FormData data = new FormData();
        data.left = new FormAttachment(0, 5);
        // Centers the label vertically on the path field instead of giving it a fixed top.
        data.top = new FormAttachment(textPath, 0, SWT.CENTER);
        this.labelPath.setLayoutData(data);   	
        
        data = new FormData();
        data.left = new FormAttachment(this.labelPath, 10);
        // The path field stretches between its label and the Browse button, which is pinned ten
        // pixels from the right edge.
        data.right = new FormAttachment(browseButton, -5);
        data.top = new FormAttachment(0, 5);
        this.textPath.setLayoutData(data);
        
        data = new FormData();
        data.right = new FormAttachment(100, -10);
        data.top = new FormAttachment(0, 5);
        this.browseButton.setLayoutData(data);        
        
        data = new FormData();
        data.left = new FormAttachment(0, 5);
        // The two groups split the width at 50% and both fill the height below the path row.
        data.right = new FormAttachment(50, -5);
        data.top = new FormAttachment(textPath, 10);
        data.bottom = new FormAttachment(100,0);
        groupDelimiter.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(50, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(textPath, 10);
        data.bottom = new FormAttachment(100,0);
        groupOptions.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(0, 10);
        radioDelimiterComma.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(radioDelimiterComma, 10);
        radioDelimiterSemiColumn.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(radioDelimiterSemiColumn, 10);
        radioDelimiterTab.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(radioDelimiterTab, 10);
        this.radioDelimiterCustom.setLayoutData(data);
        
        data = new FormData();
        // Indented by 40 pixels so that the custom delimiter label and field sit under their radio
        // button.
        data.left = new FormAttachment(0, 40);
        data.top = new FormAttachment(textDelimiter, 0, SWT.CENTER);
        this.labelDelimiter.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(labelDelimiter, 5);
        data.width = 50;
        data.top = new FormAttachment(radioDelimiterCustom, 5);
        this.textDelimiter.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(0, 10);
        this.checkGenerateHeader.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(checkGenerateHeader, 10);
        this.checkQualifier.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 40);
        data.top = new FormAttachment(textQualifier, 0, SWT.CENTER);
        this.labelQualifier.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(labelQualifier, 5);
        data.width = 50;
        data.top = new FormAttachment(checkQualifier, 5);
        this.textQualifier.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.top = new FormAttachment(textNullString, 0, SWT.CENTER);
        this.labelNullString.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(labelNullString, 10);
        // Right edge aligned with the qualifier field, so both option fields end at the same
        // place.
        data.right = new FormAttachment(textQualifier, 0, SWT.RIGHT);
        data.top = new FormAttachment(textQualifier, 10);
        this.textNullString.setLayoutData(data);
    }
	
	protected void updateEnablement() {
		// The custom delimiter text is enabled only while its radio is chosen, and the qualifier
		// text only while its check box is ticked.
		this.textDelimiter.setEnabled(this.radioDelimiterCustom.getSelection());
		this.textQualifier.setEnabled(this.checkQualifier.getSelection());
		
		// Completion depends only on a non-empty path; the delimiter and qualifier texts are not
		// checked.
		setPageComplete(this.textPath.getText().length() > 0);
	}

	public String getPath() {
		return this.textPath.getText();
	}
	
	public String getDelimiter() {
		// Returns the fixed string for the selected radio, or the custom text as typed, which can
		// be empty; it returns null only when no radio is selected.
		if (this.radioDelimiterComma.getSelection())
			return ","; //$NON-NLS-1$
		else if (this.radioDelimiterSemiColumn.getSelection())
			return ";"; //$NON-NLS-1$
		else if (this.radioDelimiterTab.getSelection())
			return "\t"; //$NON-NLS-1$
		else if (this.radioDelimiterCustom.getSelection())
			return this.textDelimiter.getText();
		else 
			return null;
	}
	
	public String getQualifier() {
		// Returns null while the check box is cleared, which the runnable treats as no qualifier;
		// otherwise returns the field text as typed.
		if (this.checkQualifier.getSelection())
			return this.textQualifier.getText();
		else 
			return null;
	}
	
	public boolean isGenerateHeader() {
		return this.checkGenerateHeader.getSelection();
	}
	
	public String getNullString() {
		// Returned as typed; an empty field means null values are written as empty text.
		return this.textNullString.getText();
	}
}
