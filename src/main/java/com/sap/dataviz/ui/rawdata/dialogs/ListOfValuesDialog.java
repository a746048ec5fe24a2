package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.ui.rawdata.filter.OperatorMaximumSupportedValue;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for selecting values from a list.
 * @private
 */
public class ListOfValuesDialog extends Dialog {

    /**
     * Assigned in initializeControls; setButtonContext and okPressed read it, so both run only
     * after the dialog area exists.
     */
    private ListOfValuesComposite listOfValuesComposite = null;
    private QueryExecutor queryExecutor = null;
    private QueryObject queryObject = null;
    /**
     * Starts empty, so getSelectedValue returns null until OK is pressed in selection mode. Call
     * setSelectedValues before open() to preselect values, because initializeControls hands this
     * list to the composite.
     */
    private List<Object> selectedValues = new ArrayList<Object>();
    
    /** the number of supported values */
    protected OperatorMaximumSupportedValue valueCount;
    
    private boolean allowCustomValues = true;
    private boolean isForValuesSelection = false;
    
    /**
     * The default max members.
     */
    protected static final int DEFAULT_MAX_MEMBERS = 200;

    
    /**
     * Constructor for dialog.
     * @param parentShell parent shell to set the modality
     * @param queryExecutor Query Executor used by the dialog
     * @param queryObject The query object whose values are listed
     * @param isForValuesSelection Is the dialog used for values selection
     * @param valueCount the number of supported values
     * @param allowCustomValues true if allow custom values, else false
     */
    public ListOfValuesDialog(Shell parentShell, 
            QueryExecutor queryExecutor, 
            QueryObject queryObject,
            boolean isForValuesSelection,
            OperatorMaximumSupportedValue valueCount,
            boolean allowCustomValues) {
        super(parentShell);
        // Only the executor and query object are checked here. valueCount is not checked, yet
        // createDialogArea and initializeControls call equals on it, so it must not be null.
        if (queryExecutor == null) {
            throw new IllegalArgumentException();
        }
        if (queryObject == null) {
            throw new IllegalArgumentException();
        }
        this.queryExecutor = queryExecutor;
        this.queryObject = queryObject;
        this.isForValuesSelection = isForValuesSelection;
        this.valueCount = valueCount;
        this.allowCustomValues = allowCustomValues;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        // Any valueCount other than MULTIPLE or DOUBLE gets the single-value title. Preview mode
        // always gets the preview title.
        if (isForValuesSelection) {
            if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
                getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_MULTI_VALUES_xmsg);
            } else if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {
                getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_TWO_VALUES_xmsg);
            } else {
                getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_SINGLE_VALUE_xmsg);
            }
        } else {
            getShell().setText(Messages.LIST_OF_VALUES_DLG_TITLE_PREVIEW_VALUES_xmsg);
        }
        // The cast relies on the dialog area built by the superclass being a Composite with a
        // GridLayout; the margin change below depends on that too.
        parent = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        ((GridLayout) parent.getLayout()).marginHeight = 0;
        // Controls must exist before initializeLayout, which attaches listOfValuesComposite.
        initializeControls(composite);
        initializeLayout(composite);
        return composite;
    }

    /**
     * Creates the ok and cancel buttons for this dialog.
     * @param parent the composite object
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is always present. Cancel exists only in selection mode, so preview mode closes
        // through OK alone.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
        if (isForValuesSelection) {
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        }
        // Must follow createButton for OK_ID; before that, getButton(OK_ID) has nothing to return.
        setButtonContext();
    }
    
    /**
     * This method is called when pressing the ok button
     */
    @Override
    protected void okPressed() {
        // In preview mode the selection is not read back, so selectedValues keeps whatever was set
        // before opening.
        if (isForValuesSelection) {
            selectedValues = listOfValuesComposite.getSelectedValues();
        }
        super.okPressed();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize() {
        // The extra width serves the selected-values pane, which is shown only in selection mode.
        if (isForValuesSelection) {
            return new Point(700, 500);
        } else {
            return new Point(300, 500);
        }
    }

    /**
     * Initialize the controls for the dialog area.
     * @param parent the composite object
     */
    protected void initializeControls(Composite parent) {            
        Label label = new Label(parent, SWT.WRAP);
        // A DOUBLE operator needs exactly two values. A preselection of, say, 1 or 3 values shows
        // the error text, while 0 or 2 show the normal text. setButtonContext applies the same
        // test to the OK button.
        if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE) &&
                getSelectedValues().size() != 0 && getSelectedValues().size() != 2) {
            label.setText(Messages.LIST_OF_VALUES_DLG_DESCRIPTION_ERROR_BETWEEN_OPERATOR_xmsg);
        } else {
            label.setText(Messages.LIST_OF_VALUES_DLG_DESCRIPTION_xmsg);
        }
        label.pack();
        listOfValuesComposite = new ListOfValuesComposite(parent, SWT.NONE, 
                queryExecutor, valueCount, allowCustomValues);
        // The configuration calls come before refresh so that the refresh sees the label, query
        // object and preselection.
        listOfValuesComposite.setMessageLabelContext(label);
        listOfValuesComposite.setQueryObject(queryObject);
        listOfValuesComposite.setSelectedValues(selectedValues);
        listOfValuesComposite.getCompositeSelectedValues().setVisible(isForValuesSelection);
        listOfValuesComposite.refresh();
    }

    /**
     * Initialize the layouts to the controls for the dialog area.
     * @param parent the composite object
     */
    protected void initializeLayout(Composite parent) {
        parent.setLayout(new FormLayout());
        // listOfValuesComposite
        FormData data = new FormData();
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        // The only offset is 10 pixels at the top; the sides and bottom sit flush with the parent.
        data.top = new FormAttachment(0, 10);
        data.bottom = new FormAttachment(100, 0);
        listOfValuesComposite.setLayoutData(data);
        
    }

    /**
     * Get the selected value. Normally only one value is expected.
     * @return selected values
     */
    public Object getSelectedValue() {
        // Expects a non-null list; returns the first entry, or null when nothing is selected.
        if (selectedValues.size() > 0) {
            return selectedValues.get(0);
        }
        return null;
    }
    
    /**
     * Get the selected values.
     * @return selected values
     */
    public List<Object> getSelectedValues() {
        // Returns the live list, not a copy.
        return selectedValues;
    }

    /**
     * Set the selected values.
     * @param selectedValues selected values
     */
    public void setSelectedValues(List<Object> selectedValues) {
        this.selectedValues = selectedValues;
    }
    
    private void setButtonContext() {
        Button button = getButton(IDialogConstants.OK_ID);
        // The composite is given the button first. The disable below then applies the same
        // two-value rule used in initializeControls.
        listOfValuesComposite.loadButtonContext(button);
        if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE) 
                && getSelectedValues().size() != 0 && getSelectedValues().size() != 2) {
            button.setEnabled(false);
        }
    }
    
}
