package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.ui.rawdata.LogEntry;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for viewing log messages.
 * @private
 */
public class LogEntriesDialog extends Dialog {

    private List<LogEntry> logEntries = null;

    /**
     * Constructor for the dialog.
     * @param parentShell parent shell to set the modality
     * @param logEntries The list of log messages
     */
    public LogEntriesDialog(Shell parentShell, List<LogEntry> logEntries) {
        super(parentShell);
        this.logEntries = logEntries;
        // Both resizing and maximizing are allowed, because the log table fills whatever space the
        // dialog gets.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        // Overriding createContents instead of createDialogArea skips the standard button bar. The
        // Close button built in initializeControls therefore replaces OK/Cancel.
        getShell().setText(Messages.DLG_LOG_TITLE_xmsg);
        parent = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Order matters: initializeLayout attaches the log composite to buttonClose, so both must
        // already exist.
        initializeControls(composite);
        initializeLayout(composite);
        return composite;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize() {
        return new Point(600, 450);
    }
    
    private Button buttonClose = null;
    private LogEntriesComposite logEntriesComposite = null;
    /**
     * Initialize the controls for the dialog area.
     * @param parent the composite object
     */
    protected void initializeControls(Composite parent) {
        logEntriesComposite = new LogEntriesComposite(parent, SWT.NONE, SWT.FULL_SELECTION | SWT.BORDER);
        logEntriesComposite.setLogEntries(logEntries);
        
        buttonClose = new Button(parent, SWT.NONE);
        buttonClose.setText(Messages.PROPERTIES_DIALOG_BTN_CLOSE_xmsg);
        buttonClose.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // This is the only in-dialog way to dismiss it, apart from the window's own
                // controls.
                close();
            }
        });
    }
    
    /**
     * Initialize the layouts to the controls for the dialog area.
     * @param parent the composite object
     */
    protected void initializeLayout(Composite parent) {
        parent.setLayout(new FormLayout());
            
        // logEntriesComposite
        FormData data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        data.top = new FormAttachment(0, 10);
        // The table ends 5 pixels above the button. As the dialog grows, the table stretches while
        // the button stays pinned bottom-right with a 10-pixel margin.
        data.bottom = new FormAttachment(buttonClose, -5);
        logEntriesComposite.setLayoutData(data);
        
        // buttonClose
        data = new FormData();
        data.right = new FormAttachment(100, -10);
        data.width = 80;
        data.bottom = new FormAttachment(100, -10);
        buttonClose.setLayoutData(data);
    }
    
    /**
     * Get the list of log messages.
     * @return the list of log messages
     */
    public List<LogEntry> getLogEntries() {
        // Returns the same list given to the constructor.
        return logEntries;
    }
    
}
