package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.core.common.Property;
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
 * The dialog for viewing properties.
 * @private
 */
public class PropertiesDialog extends Dialog {

    private List<? extends Property> properties = null;

    /**
     * Constructor of the dialog.
     * @param parentShell parent shell to set the modality
     * @param properties The list of properties
     */
    public PropertiesDialog(Shell parentShell, List<? extends Property> properties) {
        super(parentShell);
        this.properties = properties;
        // Resizable, but unlike the log dialog it is not maximizable.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {
        // Overriding createContents skips the standard button bar, so the Close button below is
        // the dialog's only button.
        getShell().setText(Messages.PROPERTIES_DIALOG_TITLE_xmsg);
        parent = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // initializeLayout attaches propertiesComposite to buttonClose, so controls must be
        // created first.
        initializeControls(composite);
        initializeLayout(composite);
        return composite;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize() {
        return new Point(400, 350);
    }

    private PropertiesComposite propertiesComposite = null;
    private Button buttonClose = null;

    /**
     * Initialize the controls for the dialog area.
     * @param parent the composite object
     */
    protected void initializeControls(Composite parent) {
        propertiesComposite = new PropertiesComposite(parent, SWT.NONE, SWT.FULL_SELECTION | SWT.BORDER);
        // Hands over the constructor's list as-is; the composite keeps the same reference.
        propertiesComposite.setProperties(properties);
        
        buttonClose = new Button(parent, SWT.NONE);
        buttonClose.setText(Messages.PROPERTIES_DIALOG_BTN_CLOSE_xmsg);
        buttonClose.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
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

        // propertiesComposite
        FormData data = new FormData();
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        data.top = new FormAttachment(0, 10);
        // The table ends 5 pixels above Close and grows with the dialog. The 80-pixel-wide button
        // stays 10 pixels from the bottom-right corner.
        data.bottom = new FormAttachment(buttonClose, -5);
        propertiesComposite.setLayoutData(data);

        // buttonClose
        data = new FormData();
        data.right = new FormAttachment(100, -10);
        data.width = 80;
        data.bottom = new FormAttachment(100, -10);
        buttonClose.setLayoutData(data);
    }

    /**
     * Get the list of properties.
     * @return the list of properties
     */
    public List<? extends Property> getProperties() {
        // Returns the same list given to the constructor.
        return properties;
    }

}
