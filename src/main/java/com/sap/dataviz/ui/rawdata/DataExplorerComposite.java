/*
 * Shows the raw data of a DataProvider in a tab folder with one DataExplorerItem per tab, under a
 * row of controls for the log, a max-rows spinner, refresh, abort and status labels.
 * setDataProvider and setDataExplorerItems each fetch the provider's outline and initialise every
 * item with it and a new query executor, so whichever of the two is called last does the
 * initialisation. Edits in the spinner are checked against its range, stored in
 * DataExplorerPreferences when accepted, and pushed to every item. Refresh, abort and the log
 * button act on the selected tab. The overMaxRows flag links the spinner's modify and focus
 * listeners, and the visibility of itemActiveState links setEnabled and setOutdated.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.DataProvider;
import com.sap.dataviz.core.dataprovider.DataProviderException;
import com.sap.dataviz.core.dataprovider.DataProviderFactory;
import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.ui.rawdata.dialogs.LogEntriesDialog;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.tabs.TabFolder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.ToolTip;

/**
 * The delegation composite is a generic UI component that presents raw data in a tab folder,
 * one tab per {@link DataExplorerItem}.
 */
public class DataExplorerComposite extends Composite {

	private ToolBar toolBarLog = null;
	private ToolBar toolBarForOpenInProject = null;
	private Label labelMaxRows = null;
	/**
	 * Set by the spinner's modify listener when the typed value is above the spinner maximum; the
	 * focus-lost listener then snaps the selection to the maximum and clears it.
	 */
	private boolean overMaxRows = false;
	private Spinner spinnerMaxRows = null;
	private ToolBar toolBarRefresh = null;
	private TabFolder tabFolder = null;
	private ToolItem itemRefresh = null;

	private DataProvider dataProvider = null;
	private List<DataExplorerItem> dataExplorerItems = null;
	/**
	 * setRefreshMode rejects null, so refresh always has a mode to switch on.
	 */
	private DataExplorerRefreshMode refreshMode = DataExplorerRefreshMode.DATA_ONLY;

	/**
	 * Besides showing a warning, its visibility records that setEnabled(false) was called, which
	 * setOutdated reads.
	 */
	private CLabel itemActiveState;
	private CLabel outdatedMessageLabel;
	private String dclMessageText= null;
	private CLabel messageLabel;
	private ToolItem itemAbort;

	/**
	 * Constructs the delegation composite.
	 * @param parent The parent.
	 * @param style The style.
	 */
	public DataExplorerComposite(Composite parent, int style) {
		super(parent, style);
		initializeControls(this);

		// Dispose
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Only the references are dropped; the items themselves are not disposed here.
				dataProvider = null;
				dataExplorerItems = null;
			}
		});
	}

	// Controls initialisation.
	protected void initializeControls(final Composite parent) {
		// Create tool bars.
		toolBarLog = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);

		// Created on the toolbar's parent, which is the composite itself, so these labels are
		// siblings placed by the FormLayout below.
		itemActiveState = new CLabel(toolBarLog.getParent(), SWT.NONE);
		itemActiveState.setImage(DataExplorerIcons.Small.getWarning(true));
		itemActiveState.setText(Messages.DATA_EXPLORER_COMPOSITE_LBL_DP_STATE_xfld);
		messageLabel = new CLabel(toolBarLog.getParent(), SWT.NONE);
		outdatedMessageLabel = new CLabel(toolBarLog.getParent(), SWT.LEFT_TO_RIGHT);
		outdatedMessageLabel.setImage(DataExplorerIcons.Small.getWarning(true));
		outdatedMessageLabel.setText(Messages.DataExplorerComposite_DataOutdated_xfld);
		// Left empty here; callers fill it through getToolBarForOpenInProject.
		toolBarForOpenInProject = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		new ToolItem(toolBarLog, SWT.SEPARATOR);

		// > ToolItem View log
		final ToolItem itemViewLog = new ToolItem(toolBarLog, SWT.NONE);
		itemViewLog.setImage(DataExplorerIcons.Small.getInfo(true));
		itemViewLog.setText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_xmsg);
		itemViewLog.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_TTIP_xmsg);
		itemViewLog.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Relies on the selected tab being a DataExplorerItem, as added by
				// setDataExplorerItems.
				DataExplorerItem delegationDataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
				LogEntriesDialog dlg = new LogEntriesDialog(getShell(), delegationDataExplorerItem.getLogEntries());
			    dlg.open();
			}
		});
		itemViewLog.setSelection(false);

		new ToolItem(toolBarLog, SWT.SEPARATOR);

		// > Max rows label.
		labelMaxRows = new Label(parent, SWT.NONE);
		labelMaxRows.setText(Messages.DATA_EXPLORER_COMPOSITE_LBL_MAX_ROWS_xfld);

		// > Max rows spinner.
		spinnerMaxRows = new Spinner(parent, SWT.BORDER);
		spinnerMaxRows.setMinimum(0);
		// Default range 0 to 100000; setMinRowLimit and setMaxRowLimit change it, and the modify
		// listener validates against the current range.
		spinnerMaxRows.setMaximum(100000);
		// One balloon is reused for every message; it belongs to the shell rather than the
		// spinner, so it is disposed together with the spinner.
		final ToolTip toolTip = new ToolTip(getShell(), SWT.BALLOON | SWT.ICON_WARNING);
		spinnerMaxRows.addDisposeListener(e -> toolTip.dispose());
		spinnerMaxRows.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Reads the raw text, not the selection, because while typing the text can be out
				// of range or not a number.
				final String string = spinnerMaxRows.getText();
				String message = null;
				try {
					// Parsing as long lets values beyond int range still compare against the
					// maximum; empty or non-numeric text throws and lands in the catch below.
					long value = Long.parseLong(string);
					int maximum = spinnerMaxRows.getMaximum();
					int minimum = spinnerMaxRows.getMinimum();
					if (value > maximum) {
						message = NLS.bind(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_MAX_LIMIT_xmsg,
								maximum);
						// Only this branch sets the flag, so input below the minimum is marked red
						// but not corrected when focus is lost.
						overMaxRows = true;
					} else if (value < minimum) {
						message = NLS.bind(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_LESS_THAN_MIN_LIMIT_xmsg,
								minimum);
					} else if(value > 5000 && value < maximum ) {
						message = Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_PERF_LIMIT_xmsg;
					}
				} catch (Exception e1) {
					message = Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_NOT_NUMERIC_xmsg;
				}
				// Input that produced no message or only the performance warning is written to
				// the preferences.
				if (message != null) {
					spinnerMaxRows.setForeground(Colors.Red);
					Rectangle bounds = spinnerMaxRows.getBounds();
					// toDisplay turns the spinner's bounds, relative to this composite, into
					// screen coordinates so the balloon appears just below the spinner.
					toolTip.setLocation(toDisplay(bounds.x, bounds.y + bounds.height));
					toolTip.setMessage(message);
					toolTip.setVisible(true);

					// The performance warning is not an error: the text turns back to black, the
					// balloon stays, and the value is still stored.
					if (message.contains(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_PERF_LIMIT_xmsg)) {
						spinnerMaxRows.setForeground(Colors.Black);
						toolTip.setLocation(toDisplay(bounds.x, bounds.y + bounds.height));
						toolTip.setMessage(message);
						toolTip.setVisible(true);
						// Stores the spinner selection, which stays within the spinner's range,
						// not the parsed text.
						DataExplorerPreferences.setMaxRows(spinnerMaxRows.getSelection());
						overMaxRows = false;
					}
				} else {
					toolTip.setVisible(false);
					spinnerMaxRows.setForeground(null);
					DataExplorerPreferences.setMaxRows(spinnerMaxRows.getSelection());
					overMaxRows = false;
				}
				// Runs after every edit, including rejected ones, and pushes the current selection
				// to each item.
				if (getDataExplorerItems() != null) {
					for (final DataExplorerItem item : getDataExplorerItems()) {
						item.setMaxRows(spinnerMaxRows.getSelection());
					}
				}
			}
		});

		spinnerMaxRows.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {
				// Enter refreshes and then returns focus to the spinner, since an OUTLINE_AND_DATA
				// refresh moves focus to the item.
				if (e.character == SWT.CR) {
					refresh();
					spinnerMaxRows.setFocus();
				}
			}
		});

		spinnerMaxRows.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Corrects an over-limit entry only once focus leaves, so the user can keep typing
				// meanwhile.
				if (overMaxRows) {
					spinnerMaxRows.setSelection(spinnerMaxRows.getMaximum());
					overMaxRows = false;
				}
			}
		});

		// Create tool bars.
		toolBarRefresh = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		// > Refresh ToolItem.
		itemRefresh = new ToolItem(toolBarRefresh, SWT.NONE);
		itemRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));
		itemRefresh.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH_xmsg);
		itemRefresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				refresh();
				// Focus goes back to the toolbar, since refresh may move it to the item.
				toolBarRefresh.setFocus();
			}
		});

		// Abort button
		itemAbort = new ToolItem(toolBarRefresh, SWT.NONE);
		itemAbort.setImage(DataExplorerIcons.Small.getGrayAbort(true));
		itemAbort.setToolTipText(Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_ABORT_TTIP_xmsg);
		// Starts disabled; setAbortButtonEnabled switches both its state and its image.
		itemAbort.setEnabled(false);
		itemAbort.addListener(SWT.Selection, e -> abort());
		// Accessibility.
		toolBarRefresh.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// The refresh item shows only an image, so its tooltip text serves as the
				// toolbar's accessible name.
				e.result = itemRefresh.getToolTipText();
			}
		});

		// Create tab folder.
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setTabsMinWidth(80);

		// Layout.
		parent.setLayout(new FormLayout());

		FormData dclMessagedata = new FormData();
		dclMessagedata.top = new FormAttachment(toolBarLog, 0, SWT.CENTER);
		dclMessagedata.right = new FormAttachment(toolBarForOpenInProject, 0);
		messageLabel.setLayoutData(dclMessagedata);

		FormData itemActiveStateData = new FormData();
		itemActiveStateData.top = new FormAttachment(messageLabel, 0, SWT.CENTER);
		// The active-state and outdated labels share the same spot left of the message label;
		// their visibility decides which is seen.
		itemActiveStateData.right = new FormAttachment(messageLabel, -2);
		itemActiveState.setLayoutData(itemActiveStateData);
		itemActiveState.setVisible(false); // Hide the icon/label first. Show it if the state changes.

		FormData outdatedMessageData = new FormData();
		outdatedMessageData.top = new FormAttachment(messageLabel, 0, SWT.CENTER);
		outdatedMessageData.right = new FormAttachment(messageLabel, -2);
		outdatedMessageLabel.setLayoutData(outdatedMessageData);
		outdatedMessageLabel.setVisible(false); // Hide the icon/label first. Show it if the state changes.

		// One FormData variable is reused, but each control gets a new instance, since SWT keeps
		// the object passed to setLayoutData.
		FormData data = null;
		data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(spinnerMaxRows, -2);
		labelMaxRows.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(toolBarRefresh, -2);
		spinnerMaxRows.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(labelMaxRows, -3);
		toolBarLog.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(toolBarLog, 0, SWT.CENTER);
		data.right = new FormAttachment(toolBarLog, -3);
		toolBarForOpenInProject.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(spinnerMaxRows, 0, SWT.CENTER);
		data.right = new FormAttachment(100, -1);
		toolBarRefresh.setLayoutData(data);
		data = new FormData();
		// The tab folder is attached to all four edges, so the control row shares the top strip
		// with it.
		data.top = new FormAttachment(0, 1);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		tabFolder.setLayoutData(data);

	}

	@Override
	public void setEnabled(boolean enabled) {
		// The active-state warning is visible exactly while the composite has been disabled this
		// way.
		itemActiveState.setVisible(! enabled);
		super.setEnabled(enabled);
	}

	public void setOutdated(boolean outdated){
		// Example: after setOutdated(true) then setOutdated(false), the composite is enabled again
		// unless setEnabled(false) had been called.
		outdatedMessageLabel.setVisible(outdated);
		// Calls the superclass directly so the outdated state disables the controls without
		// showing the active-state label. A composite disabled by setEnabled stays disabled.
		super.setEnabled(! outdated && ! itemActiveState.getVisible());
	}


	/**
	 * Gets the data provider.
	 * @return The data provider.
	 */
	public DataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * Sets the data provider and initialises the <code>DataExplorerItem</code>s, if any.
	 * @param dataProvider The data provider whose raw data will be displayed.
	 */
	public void setDataProvider(DataProvider dataProvider) {
		// Stored even when null; a null provider skips initialisation and leaves the items as they
		// were.
		this.dataProvider = dataProvider;

		// Without items or a provider there is nothing to initialise. setDataExplorerItems does
		// the initialisation later if the provider is already set.
		if (dataExplorerItems != null && dataProvider != null) {

			Outline outline = null;
			try {
				// On failure an empty outline is used instead, so the items are still initialised
				// after the error dialog is shown.
				outline = dataProvider.getOutline();
			} catch (DataProviderException dpe) {
				outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);
				DataVizActivator.openError(getShell(), Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE_xmsg,
					dpe.getMessage(), dpe.getDetails(), dpe);
			} catch (Throwable t) {
				outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);
				DataVizActivator.openError(getShell(),Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE_xmsg,
					t.getMessage(), null, t);
			}

			// Each item gets the current spinner value and its own query executor; a failure to
			// create one only skips that item.
			for (DataExplorerItem item : dataExplorerItems) {
				try {
					item.setMaxRows(spinnerMaxRows.getSelection());
					// This path passes the composite to init, while setDataExplorerItems uses the
					// two-argument init.
					item.init(outline, dataProvider.createQueryExecutor(), this);
				} catch (DataProviderException dpe) {
					DataVizActivator.openError(getShell(), 
						Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR_xmsg,
						dpe.getMessage(), dpe.getDetails(), dpe);
				}
			}
		}
	}

	/**
	 * Gets the data explorer items.
	 * @return The data explorer items.
	 */
	public List<DataExplorerItem> getDataExplorerItems() {
		return dataExplorerItems;
	}

	/**
	 * Sets the data explorer items and initialises them.
	 * @param dataExplorerItems The items.
	 */
	public void setDataExplorerItems(List<DataExplorerItem> dataExplorerItems) {
		// Previous items are removed from the tab folder but not disposed here.
		if (this.dataExplorerItems != null) {
			for (DataExplorerItem item : this.dataExplorerItems) {
				tabFolder.remove(item);
			}
		}

		// Passing null leaves the tab folder with none of the old tabs and nothing new.
		this.dataExplorerItems = dataExplorerItems;

		if (dataExplorerItems != null) {
			for (DataExplorerItem item : dataExplorerItems) {
				tabFolder.add(item);
			}

			// Without a provider the items stay uninitialised until setDataProvider is called.
			if (dataProvider != null) {

				Outline outline = null;
				try {
					outline = dataProvider.getOutline();
				} catch (DataProviderException dpe) {
					outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);
					DataVizActivator.openError(getShell(),Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE_xmsg,
						dpe.getMessage(), dpe.getDetails(), dpe);
				} catch (Throwable t) {
					outline = DataProviderFactory.INSTANCE.createOutline(new ArrayList<>(), null);
					DataVizActivator.openError(getShell(),Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE_xmsg,
						t.getMessage(), null, t);
				}

				for (DataExplorerItem item : dataExplorerItems) {
					try {
						item.setMaxRows(spinnerMaxRows.getSelection());
						// Unlike setDataProvider, this init does not receive the composite.
						item.init(outline, dataProvider.createQueryExecutor());
					} catch (DataProviderException dpe) {
						DataVizActivator.openError(getShell(), 
							Messages.DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR_xmsg,
							dpe.getMessage(), dpe.getDetails(), dpe);
					}
				}
			}
		}
	}

	/**
	 * Gets the max row limit.
	 * @return The max row limit.
	 */
	public int getMaxRowLimit() {
		// Returns the upper limit of the spinner, not the chosen number of rows; getMaxRows
		// returns that.
		return spinnerMaxRows.getMaximum();
	}

	/**
	 * Sets the min row limit.
	 * @param minRowLimit The min row limit.
	 */
	public void setMinRowLimit(int minRowLimit) {
		spinnerMaxRows.setMinimum(minRowLimit);
	}

	/**
	 * Sets the max row limit.
	 * @param maxRowLimit The max row limit.
	 */
	public void setMaxRowLimit(int maxRowLimit) {
		spinnerMaxRows.setMaximum(maxRowLimit);
	}

	/**
	 * Gets max rows.
	 * @return The max rows.
	 */
	public int getMaxRows() {
		return spinnerMaxRows.getSelection();
	}

	/**
	 * Sets max rows.
	 * @param maxRows The max rows.
	 */
	public void setMaxRows(int maxRows) {
		spinnerMaxRows.setSelection(maxRows);
	}

	/**
	 * Gets the refresh mode.
	 * @return The refresh mode.
	 */
	public DataExplorerRefreshMode getRefreshMode() {
		return refreshMode;
	}

	/**
	 * Sets the refresh mode.
	 * @param refreshMode The refresh mode.
	 */
	public void setRefreshMode(DataExplorerRefreshMode refreshMode) {
		if (refreshMode == null) {
			// Guarding null keeps the switch in refresh from failing on an unset mode.
			throw new IllegalArgumentException();
		}
		this.refreshMode = refreshMode;
	}

	/**
	 * Refreshes the selected tab according to the refresh mode.
	 */
	public void refresh() {
		// Acts only on the selected tab; the same cast as in the log button applies.
		DataExplorerItem dataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
		switch (refreshMode) {
		case DATA_ONLY:
			dataExplorerItem.refresh();
			break;
		case OUTLINE_AND_DATA:
			// Re-setting the same provider refetches the outline and reinitialises every item
			// before the selected one reloads.
			setDataProvider(getDataProvider());
			dataExplorerItem.refresh();
			dataExplorerItem.setFocus();
			break;
		}
	}

	/**
	 * Call this whenever the outline (dimensions/measures) changed to update the data explorer.
	 */
	public void updateOutline() {
		// Reinitialises all items with a freshly fetched outline but does not refresh any data.
		setDataProvider(getDataProvider());
	}

	/**
	 * Get the ToolBar for Log
	 * @return ToolBar for Log
	 */
	public ToolBar getToolBarLog() {
		return toolBarLog;
	}

	/**
	 * Get the ToolBar for Open in Project
	 * @return ToolBar for Open in Project
	 */
	public ToolBar getToolBarForOpenInProject() {
		return toolBarForOpenInProject;
	}

	/**
	 * Get the ToolBar for refresh
	 * @return ToolBar for refresh
	 */
	public ToolBar gettoolBarRefresh() {
		return toolBarRefresh;
	}

	/**
	 * Get the Spinner for max rows
	 * @return Spinner for max rows
	 */
	public Spinner getspinnerMaxRows() {
		return spinnerMaxRows;
	}

	/**
	 * Get the Label for max rows
	 * @return Label for max rows
	 */
	public Label getlabelMaxRows() {
		return labelMaxRows;
	}

	public String getDclMessageText() {
		return dclMessageText;
	}

	public void setDclMessageText(String dclMessageText) {
		this.dclMessageText = dclMessageText;
		// Null or empty text is stored but leaves the label showing its previous text and icon.
		if(getDclMessageText() != null && getDclMessageText().length() >0) {
			messageLabel.setText(getDclMessageText());
			messageLabel.setImage(DataExplorerIcons.Small.getInfo(true));
		}
	}
	
	public void setWarningMessage(String message){
		// Shares messageLabel with setDclMessageText, so it replaces that text and swaps the info
		// icon for a warning icon.
		messageLabel.setText(message);
		messageLabel.setImage(DataExplorerIcons.Small.getWarning(true));
	}
	
	public void abort(){
		DataExplorerItem dataExplorerItem = (DataExplorerItem) tabFolder.getSelectedTab();
		// Abort goes to the selected tab only, even if another tab is still loading.
		dataExplorerItem.abort();
	}

	public ToolItem getItemAbort() {
		return itemAbort;
	}
	
	public ToolItem getItemRefresh() {
		return itemRefresh;
	}
	
	public void setAbortButtonEnabled(boolean enable){

		// The image follows the state: coloured when enabled, grey when disabled.
		if (enable) 
			itemAbort.setImage(DataExplorerIcons.Small.getAbort(true));
		 else 
			itemAbort.setImage(DataExplorerIcons.Small.getGrayAbort(true));
		
        itemAbort.setEnabled(enable);
	}
}
