/*
 * Shows a data explorer in a workbench view whose content is replaced each time
 * setDataExplorerInput is called. createPartControl only builds an empty container and adds a
 * check-box Pin action to the view toolbar, so no explorer exists until an input is supplied.
 * setDataExplorerInput disposes the previous children and builds a new DataExplorerComposite from
 * the input. It also gives raw-data items a link back to this view and keeps the input's data
 * provider. That provider then serves cell substring requests, which run as background jobs
 * reporting to a refresh target.
 */
package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.adt.tools.core.ui.AbapCoreUi;
import com.sap.dataviz.core.dataprovider.DataProvider;
import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;
import com.sap.dataviz.ui.rawdata.DataExplorerItem;
import com.sap.dataviz.ui.rawdata.IHanaTableCellRefreshTarget;
import com.sap.dataviz.ui.rawdata.IHanaTableCellValueProvider;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataDataExplorerItem;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

/**
 * DataExplorerViewPart is the view part for the data explorer.
 */
public class DataExplorerViewPart extends ViewPart {
	
	/** The data explorer input */
	private DataExplorerInput dataExplorerInput = null;
	
	/** The composite */
	private Composite composite = null;
	
	/** The data explorer composite */
	private DataExplorerComposite dataExplorerComposite = null;
	
	/**
	 * Check-box toolbar action; its checked state is what isPinned reports.
	 */
	private IAction pinAction;
	
	/** The view ID */
	public static String ID = "com.sap.dataviz.ui.views.datapreview";
	
	/**
	 * Data provider of the current input, kept for the cell substring methods; null until
	 * setDataExplorerInput runs.
	 */
	private DataProvider dataProvider;
	
	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 5;
		fillLayout.marginHeight = 5;
		composite.setLayout(fillLayout);
		
		createPinAction();
	}

	private void createPinAction() {
		pinAction = new Action(Messages.DataExplorerViewPart_pinToCurrent_xmit, IAction.AS_CHECK_BOX) {
		};
		pinAction.setToolTipText(Messages.DataExplorerViewPart_pinToCurrent_xtol);
		pinAction.setImageDescriptor(AbapCoreUi.getSharedImages().getImageDescriptor("PIN")); //$NON-NLS-1$
		IToolBarManager tbm = getViewSite().getActionBars().getToolBarManager();
		// A named separator group places the Pin action in its own toolbar section.
		Separator separator = new Separator("pin.group"); //$NON-NLS-1$
		tbm.add(separator);
		tbm.add(pinAction);
		// Updating the action bars makes the newly added toolbar items show up right away.
		getViewSite().getActionBars().updateActionBars();
		pinAction.run();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		// Guards against a call that arrives before createPartControl has built the container.
		if (composite!=null) {
			this.composite.setFocus();
		}
	}
	
	/**
	 * Get if the data explorer view is pinned
	 * 
	 * @return The pin state
	 */
	public boolean isPinned() {
		// A view whose action does not exist yet counts as unpinned.
		if (pinAction != null && pinAction.isChecked()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get the data explorer input
	 * 
	 * @return The data explorer input
	 */
	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}
	
	
	/**
	 * Set data explorer input
	 * 
	 * @param title The title
	 * @param dataExplorerInput The data explorer input
	 */
	public void setDataExplorerInput(String title, DataExplorerInput dataExplorerInput) {
		this.dataExplorerInput = dataExplorerInput;
		
		setPartName(title);
		
		// Disposing all existing children drops the previous explorer, so the container holds one
		// explorer at a time. This needs createPartControl to have built the container.
		for (Control control : this.composite.getChildren()) {
			control.dispose();
		}
	
		this.dataExplorerComposite = new DataExplorerComposite(this.composite, SWT.NONE);
		// Raw-data items receive a reference to this view before the composite gets them, so they
		// can call back into the view.
		for (DataExplorerItem item : this.dataExplorerInput.getDataExplorerItems()) {
			if (item instanceof RawDataDataExplorerItem) ((RawDataDataExplorerItem) item).setViewPart(this);
		}
		
		getDataExplorerComposite().setDataExplorerItems(this.dataExplorerInput.getDataExplorerItems());
		dataProvider = this.dataExplorerInput.getDataProvider();
		getDataExplorerComposite().setDataProvider(dataProvider);
		getDataExplorerComposite().setMaxRowLimit(this.dataExplorerInput.getMaxRowLimit());
		getDataExplorerComposite().setMinRowLimit(this.dataExplorerInput.getMinRowLimit());
		getDataExplorerComposite().setMaxRows(this.dataExplorerInput.getMaxRows());
		getDataExplorerComposite().setRefreshMode(this.dataExplorerInput.getRefreshMode());
		getDataExplorerComposite().setDclMessageText(this.dataExplorerInput.getDclMessageText());
		getDataExplorerComposite().refresh();
		
		// The new child was added after the container was laid out, so layout is needed for
		// FillLayout to size it.
		this.composite.layout();
	}
	
	/**
	 * Get the data explorer composite
	 * 
	 * @return The data explorer composite
	 */
	public DataExplorerComposite getDataExplorerComposite() {
		return this.dataExplorerComposite;
	}
	
	public boolean canCellSubstring() {
		// The cast requires the current data provider to also implement
		// IHanaTableCellValueProvider; any other provider causes a ClassCastException.
		IHanaTableCellValueProvider provider = (IHanaTableCellValueProvider) dataProvider;
		return provider.canCellSubstring();
	}

	public void refreshCellSubstring(int rowNumber, String columnName, int valueOffset, int valueLength,
			IHanaTableCellRefreshTarget refreshTarget) {
		IHanaTableCellValueProvider provider = (IHanaTableCellValueProvider) dataProvider;
		// The fetch runs as a scheduled job, so this method returns at once and the refresh target
		// is notified later on the UI thread.
		HanaTableCellValueFetchJob cellValueFetchJob = new HanaTableCellValueFetchJob(
				Messages.AMDP_DBG_CELL_DIALOG_FETCH_JOB_xtit, provider, rowNumber, columnName, valueOffset, valueLength,
				refreshTarget);
		cellValueFetchJob.schedule();
	}
}
