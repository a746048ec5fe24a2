package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataProviderException;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.dataprovider.QueryResult;
import com.sap.dataviz.core.datatable.DataRow;
import com.sap.dataviz.core.query.Query;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.DefaultProgressMonitor;
import com.sap.dataviz.ui.rawdata.filter.OperatorMaximumSupportedValue;
import com.sap.dataviz.ui.rawdata.internal.DataVizActivator;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.basic.texts.MessageText;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsComposite;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsListener;
import com.sap.ui.controls.swt.composites.misc.TransferType;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.jface.ListContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite to manage a list of values.
 */
public class ListOfValuesComposite extends Composite {

	/** SplitterForm */
	private SplitterForm horizontalSplitterForm = null;

	/* Values */

	/** Panel for values */
	private EditorPanel panelValues = null;

	/** TableViewerCompositeEx to manage values list */
	private TableViewerCompositeEx tableViewerCompositeValues = null;

	/** TableViewer to manage values list */
	private TableViewer tableViewerValues = null;

	/** Table to manage values list */
	private Table tableValues = null;

	/** Composite to manage how many values are fetched */
	private Composite compositeMaxValues = null;

	/** Separator label */
	private Label labelSeparatorMaxValues = null;

	/** Information text for the maximum number of estimted values */
	private Label labelMaxValues = null;

	/** Spinner for maximum number of estimted values */
	private Spinner spinnerMaxValues = null;

	/** ProgressBar */
	private ProgressBar progressBar = null;

	/** ToolBar to refresh the values table */
	private ToolBar toolBarRefresh = null;

	/* Selected values */

	/** Composite */
	private Composite compositeSelectedValues = null;

	/** TransferButten to manage transfer between table and selected table */
	private TransferButtonsComposite transferButtonsComposite = null;
	/** Panel for selected values */
	private EditorPanel panelSelectedValues = null;

	/** TableViewerCompositeEx to manage selected values list */
	private TableViewerCompositeEx tableViewerCompositeSelectedValues = null;

	/** Table to manage selected values list */
	private Table tableSelectedValues = null;

	/** Separator label */
	private Label labelSeparatorCustomValues = null;

	/** MessageText to edit a custom value */
	private MessageText textCustomValue = null;

	/** ToolBarAction for new value */
	private ToolBar toolBarAddCustomValue = null;

	/** ToolItem for add custom value action */
	private ToolItem itemAddCustomValue = null;

	/** Query executor to get the data from */
	private QueryExecutor queryExecutor = null;

	/** Query object */
	private QueryObject queryObject = null;

	/** Indicates whether doing user value choose is allowed */
	private boolean allowCustomValues = true;

	/**
	 * Maximum number of values supported by the operator (single, double for "Between", or
	 * multiple)
	 */
	private final OperatorMaximumSupportedValue valueCount;

	private List<Object> values = new ArrayList<Object>();
	private final List<Object> selectedValues = new ArrayList<Object>();
	private final List<ISelectionChangedListener> selectedValuesChangeListeners = new ArrayList<ISelectionChangedListener>();

	private Button okButton;
	private Label messageLabel;

	/** Default max values */
	protected final static int DEFAULT_MAX_VALUES = 200;

	/**
	 * Constructor
	 * 
	 * @param parent parent
	 * @param style style
	 * @param queryExecutor query executor to get the data from it
	 * @param valueCount maximum number of values supported by the operator
	 * @param allowCustomValues indicates whether it is allowed doing custom choose of values
	 */
	public ListOfValuesComposite(Composite parent, int style,
			QueryExecutor queryExecutor, OperatorMaximumSupportedValue valueCount,
			boolean allowCustomValues) {
		super(parent, style);
		if (queryExecutor == null) {
			throw new IllegalArgumentException();
		}
		// The fields are set before the controls are built, because building the panels reads
		// valueCount and allowCustomValues. valueCount must not be null, since every mode check
		// calls equals on it.
		this.queryExecutor = queryExecutor;
		this.valueCount = valueCount;

		this.allowCustomValues = allowCustomValues;
		// Initialize controls
		initializeControls(this);

		// Initialize composite layout
		initializeLayout(this);
	}

	/**
	 * Initialize controls
	 */
	protected void initializeControls(final Composite parent) {
		// Create SplitterForm
		horizontalSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
		horizontalSplitterForm.setGradientVisible(false);
		// Create composite values
		initializeValuesPanel(horizontalSplitterForm);

		// Create composite selected values
		initializeSelectedValuesPanel(horizontalSplitterForm);

		// Weights of 100:120 give the values panel about 45% of the width.
		horizontalSplitterForm.setWeights(new int[] { 100, 120 });
	}

	/**
	 * Initialize values composite
	 */
	protected void initializeValuesPanel(final Composite parent) {
		// Create panel values
		panelValues = new EditorPanel(parent, SWT.NONE);
		panelValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_VALUES_xmsg);
		panelValues.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelValues.setFont(Fonts.getDefaultBoldFont());
		panelValues.setBordersWidth(1, 1, 1, 1);

		// Create table viewer composite and attach to contents panel
		tableViewerCompositeValues = new TableViewerCompositeEx(panelValues, SWT.NONE,
				SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.MULTI);

		// Create TableViewer
		tableViewerValues = tableViewerCompositeValues.getTableViewer();

		// Create Table
		tableValues = tableViewerValues.getTable();

		// Configure composite
		tableViewerCompositeValues.setVisibleSearch(true);
		tableViewerCompositeValues.setVisibleSort(true);
		tableViewerCompositeValues.setVisibleRefresh(false);
		tableViewerCompositeValues.setSearchMode(SearchMode.FILTER);
		tableViewerCompositeValues.setContentProvider(new ListContentProvider());
		tableViewerCompositeValues.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return DataTableHelper.formatValue(element);
			}
		});

		// Configure table
		tableValues.setHeaderVisible(false);
		// Selecting the loading placeholder row leaves button enablement unchanged.
		tableValues.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Enable or disable add button
				if (e.item != null && e.item.getData() != null
						&& !e.item.getData().equals(Messages.ListOfValuesComposite_LoadingData_xmsg)) {
					updateButtonsEnablement();
				}
			}
		});

		// Add doubleClick management
		tableViewerValues.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// An item has been double clicked: move it to right list
				Object value = SelectionHelper.getSelectedObject(event.getSelection());
				// The loading placeholder row is no value.
				if (Messages.ListOfValuesComposite_LoadingData_xmsg.equals(value)) {
					return;
				}

				// MULTIPLE and DOUBLE append the value without duplicates, while single mode
				// replaces the one selected value. In DOUBLE the list can grow past two values,
				// and setMessage then disables OK.
				if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
					if (value != null && !selectedValues.contains(value)) { // Avoid duplicates
						selectedValues.add(value);
					}
				} else if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {

					if (value != null && !selectedValues.contains(value)) { // Avoid duplicates
						selectedValues.add(value);
					}
					setMessage(parent);
				} else {
					selectedValues.clear();
					selectedValues.add(value);
				}

				// Update
				tableViewerCompositeSelectedValues.refresh();

				// Update buttons enablement
				updateButtonsEnablement();

				// Fire a change event
				fireSelectedValuesChanged();
			}
		});

		// Create composite to manage how many values are fetched
		compositeMaxValues = new Composite(panelValues, SWT.NONE);

		// Create a separator
		labelSeparatorMaxValues = new Label(panelValues,
				SWT.HORIZONTAL | SWT.SEPARATOR);

		// Create values number selector
		labelMaxValues = new Label(compositeMaxValues, SWT.NONE);
		labelMaxValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_LBL_MAX_VALUES_xmsg);
		spinnerMaxValues = new Spinner(compositeMaxValues, SWT.BORDER);
		// Starts at DEFAULT_MAX_VALUES (200). refresh passes the selection to executeQuery, and
		// pressing Enter in the spinner triggers a refetch.
		spinnerMaxValues.setValues(DEFAULT_MAX_VALUES, // Selection
				0, // Min value
				Integer.MAX_VALUE, // Max value
				0, // Decimal places
				10, // Increment by
				100); // Page increment

		spinnerMaxValues.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					refresh();
				}
			}
		});

		// Refresh values button
		toolBarRefresh = new ToolBar(compositeMaxValues, SWT.FLAT);
		ToolItem itemRefresh = new ToolItem(toolBarRefresh, SWT.NONE);
		itemRefresh.setToolTipText(Messages.LIST_OF_VALUES_COMPOSITE_TTIP_REFRESH_xmsg);
		itemRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));

		// Add button selection listener
		itemRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Refresh data
				refresh();
			}
		});

		// create progress bar
		progressBar = new ProgressBar(compositeMaxValues, SWT.HORIZONTAL | SWT.SEPARATOR);
		progressBar.setVisible(false);

		// Set layout to panel values
		panelValues.setLayout(new FormLayout());

		// Set layout to max values composite
		FormLayout formLayout = new FormLayout();
		formLayout.marginBottom = 3;
		compositeMaxValues.setLayout(formLayout);

		// TableViewerCompositeEx attachments
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(labelSeparatorMaxValues, 0);
		tableViewerCompositeValues.setLayoutData(data);

		// labelSeparatorMaxValues attachments
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(compositeMaxValues, 0);
		labelSeparatorMaxValues.setLayoutData(data);

		// compositeMaxValues attachments
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		compositeMaxValues.setLayoutData(data);

		// labelMaxValues attachments
		data = new FormData();
		data.left = new FormAttachment(0, 5);
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		labelMaxValues.setLayoutData(data);

		// spinnerMaxValues attachments
		data = new FormData();
		data.left = new FormAttachment(labelMaxValues, 4);
		data.top = new FormAttachment(0, 2);
		spinnerMaxValues.setLayoutData(data);

		// progressBar attachments
		data = new FormData();
		data.left = new FormAttachment(spinnerMaxValues, 10);
		data.right = new FormAttachment(toolBarRefresh, -5);
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		data.height = 15;
		progressBar.setLayoutData(data);

		// toolBarRefresh attachments
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		toolBarRefresh.setLayoutData(data);
	}

	/**
	 * Initialize selected values composite
	 */
	protected void initializeSelectedValuesPanel(final Composite parent) {
		// Create composite to add / remove values
		compositeSelectedValues = new Composite(parent, SWT.NONE);

		// Create transfer buttons to manage selected values
		transferButtonsComposite = new TransferButtonsComposite(
				compositeSelectedValues, SWT.NONE);
		transferButtonsComposite.addTransferButtonListener(new TransferButtonsListener() {

			@Override
			public void buttonPressed(Object source, TransferType transferType) {

				switch (transferType) {
				case ADD: {
					List<Object> currentValues = SelectionHelper.getSelectedObjects(
							tableViewerValues.getSelection(), Object.class);

					if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {

						for (Object value : currentValues) {
							if (!selectedValues.contains(value)) { // Avoid duplicates
								selectedValues.add(value);
							}

						}
					} else if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {

						for (Object value : currentValues) {
							if (!selectedValues.contains(value)) { // Avoid duplicates
								selectedValues.add(value);
							}
						}

						setMessage(parent);
					} else {
						// Single-value mode accepts exactly one highlighted value. With several
						// highlighted, nothing changes.
						if (currentValues.size() == 1) {
							selectedValues.clear();
							selectedValues.add(currentValues.get(0));
						}
					}
				}
					break;
				case ADDALL: {
					// Adds every fetched value not already selected. ADDALL is visible only in
					// MULTIPLE mode.
					for (Object value : values) {
						if (!selectedValues.contains(value)) { // Avoid duplicates
							selectedValues.add(value);
						}

					}
				}
					break;
				case REMOVE:

					if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
						selectedValues.removeAll(SelectionHelper.getSelectedObjects(
								tableViewerCompositeSelectedValues.getSelection(), Object.class));
					} else if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {
						selectedValues.removeAll(SelectionHelper.getSelectedObjects(
								tableViewerCompositeSelectedValues.getSelection(), Object.class));
						setMessage(parent);
					} else {
						// Single mode holds at most one value, so remove clears the list whatever
						// is highlighted.
						selectedValues.clear();
					}

					break;
				case REMOVEALL:
					selectedValues.clear();
					break;
				}

				// Update
				tableViewerCompositeSelectedValues.refresh();

				// Update buttons enablement
				updateButtonsEnablement();

				// Fire a change event
				fireSelectedValuesChanged();
			}
		});

		// The "all" transfers are shown only for MULTIPLE.
		transferButtonsComposite.setTransferVisible(TransferType.ADDALL,
				valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE) ? true : false);
		transferButtonsComposite.setTransferVisible(TransferType.REMOVEALL,
				valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE) ? true : false);

		// Create panel for selected values
		panelSelectedValues = new EditorPanel(compositeSelectedValues, SWT.NONE);
		panelSelectedValues.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelSelectedValues.setFont(Fonts.getDefaultBoldFont());
		panelSelectedValues.setBordersWidth(1, 1, 1, 1);

		// Create a TableViewerCompositeEx to manage selected values
		tableViewerCompositeSelectedValues = new TableViewerCompositeEx(panelSelectedValues,
				SWT.NONE,
				SWT.FULL_SELECTION | SWT.MULTI);

		tableViewerCompositeSelectedValues.setContentProvider(new ListContentProvider());

		if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
			panelSelectedValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUES_xmsg);
			// Show search and sort tools
			tableViewerCompositeSelectedValues.setVisibleSearch(true);
			tableViewerCompositeSelectedValues.setVisibleSort(true);
		} else {
			panelSelectedValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUE_xmsg);
			// Hide search and sort tools
			tableViewerCompositeSelectedValues.setVisibleSearch(false);
			tableViewerCompositeSelectedValues.setVisibleSort(false);
		}

		tableViewerCompositeSelectedValues.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return DataTableHelper.formatValue(element);
			}
		});
		// The viewer is bound to this exact list instance. Every edit goes into the list and
		// becomes visible through refresh.
		tableViewerCompositeSelectedValues.setInput(selectedValues);

		// Add selection changed listener
		tableViewerCompositeSelectedValues
				.addSelectionChangedListener(new ISelectionChangedListener() {

					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						// update buttons enablement
						updateButtonsEnablement();
					}
				});

		// Add doubleClick management
		tableViewerCompositeSelectedValues.getTableViewer().addDoubleClickListener(
				new IDoubleClickListener() {
					@Override
					public void doubleClick(DoubleClickEvent event) {
						// An item has been double clicked: remove it from the selected list
						selectedValues
								.removeAll(SelectionHelper.getSelectedObjects(
										tableViewerCompositeSelectedValues.getSelection(),
										Object.class));
						if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {
							setMessage(parent);
						}
						// Update
						tableViewerCompositeSelectedValues.refresh();
						// Update buttons enablement
						updateButtonsEnablement();
						// Fire a change event
						fireSelectedValuesChanged();

					}
				});

		tableSelectedValues = tableViewerCompositeSelectedValues.getTable();
		tableSelectedValues.setLinesVisible(false);

		if (allowCustomValues) {

			// Create a separator
			labelSeparatorCustomValues = new Label(panelSelectedValues, SWT.HORIZONTAL
					| SWT.SEPARATOR);

			// Create a new value edit field
			textCustomValue = new MessageText(panelSelectedValues, SWT.BORDER);
			textCustomValue.setMessage(Messages.LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE_xmsg);
			textCustomValue.getControl().setToolTipText(
					Messages.LIST_OF_VALUES_COMPOSITE_TOOLTIP_ENTER_VALUE_xmsg);
			textCustomValue.getTextControl().addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if (e.character == SWT.CR) {
						addCustomValuesToSelectedValues();

						// Update
						tableViewerCompositeSelectedValues.refresh();

						// Update buttons enablement
						updateButtonsEnablement();

						// Fire a change event
						fireSelectedValuesChanged();
						// Clears the entry field once its values have been added.
						textCustomValue.setText(""); //$NON-NLS-1$

						e.doit = false;
					}
				}
			});

			// Create an add button
			toolBarAddCustomValue = new ToolBar(panelSelectedValues, SWT.FLAT);
			itemAddCustomValue = new ToolItem(toolBarAddCustomValue, SWT.NONE);
			itemAddCustomValue.setImage(DataExplorerIcons.Small.getPlus(true));
			itemAddCustomValue.setToolTipText(Messages.LIST_OF_VALUES_COMPOSITE_TTIP_ADD_VALUE_xmsg);
			itemAddCustomValue.setEnabled(false);
			itemAddCustomValue.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					addCustomValuesToSelectedValues();

					// Update
					tableViewerCompositeSelectedValues.refresh();

					// Update buttons enablement
					updateButtonsEnablement();

					// Fire a change event
					fireSelectedValuesChanged();
					textCustomValue.setText(""); //$NON-NLS-1$
				}
			});
			textCustomValue.getTextControl().addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					// The add button is enabled only for non-empty text, and it starts disabled.
					itemAddCustomValue.setEnabled(textCustomValue.getText().length() > 0);
				}
			});

		}

		// Create layout to compositeSelectedValues
		compositeSelectedValues.setLayout(new FormLayout());

		// Create layout to panelSelectedValues
		panelSelectedValues.setLayout(new FormLayout());

		// compositeTransferButtons attachments
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The transfer buttons column is a fixed 60 pixels wide, and the selected-values panel
		// takes the rest.
		data.width = 60;
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		transferButtonsComposite.setLayoutData(data);

		// selectedValuesPanel attachments
		data = new FormData();
		data.left = new FormAttachment(transferButtonsComposite, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		panelSelectedValues.setLayoutData(data);

		if (allowCustomValues) {

			// tableViewerCompSelectedValues attachments
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			data.bottom = new FormAttachment(labelSeparatorCustomValues, 0);
			tableViewerCompositeSelectedValues.setLayoutData(data);

			// labelSeparatorCustomValues attachments
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.bottom = new FormAttachment(textCustomValue.getControl(), -4);
			labelSeparatorCustomValues.setLayoutData(data);

			// textCustomValue attachments
			data = new FormData();
			data.left = new FormAttachment(0, 4);
			data.right = new FormAttachment(toolBarAddCustomValue, -3);
			data.bottom = new FormAttachment(100, -4);
			textCustomValue.getControl().setLayoutData(data);

			// toolBarAddCustomValue attachments
			data = new FormData();
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(textCustomValue.getControl(), 0, SWT.CENTER);
			toolBarAddCustomValue.setLayoutData(data);
		} else {
			// tableViewerCompSelectedValues attachments
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			data.bottom = new FormAttachment(100, 0);
			tableViewerCompositeSelectedValues.setLayoutData(data);
		}

		fireSelectedValuesChanged();
	}

	/**
	 * Initialize layout
	 */
	protected void initializeLayout(final Composite parent) {
		parent.setLayout(new FormLayout());
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		// Attaching the top at 4% of the height leaves a strip above the splitter.
		data.top = new FormAttachment(4, 0);
		data.bottom = new FormAttachment(100, 0);
		horizontalSplitterForm.setLayoutData(data);
	}

	/**
	 * Update buttons enablement
	 */
	protected void updateButtonsEnablement() {
		List<Object> selectedAvailableValues = SelectionHelper.getSelectedObjects(
				tableViewerValues.getSelection(), Object.class);

		if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
			// With exactly one highlighted value, ADD and ADDALL are disabled when that value is
			// already selected. With several highlighted, they are enabled as long as any is
			// highlighted.
			if (selectedAvailableValues.size() == 1) {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD,
						!selectedValues.contains(selectedAvailableValues.get(0)) ? true : false);
				transferButtonsComposite.setTransferEnabled(TransferType.ADDALL,
						!selectedValues.contains(selectedAvailableValues.get(0)) ? true : false);
				transferButtonsComposite.setTransferEnabled(TransferType.REMOVE,
						SelectionHelper.getSelectedObjects(
								tableViewerCompositeSelectedValues.getSelection(), Object.class)
								.size() > 0);

			} else {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD,
						selectedAvailableValues.size() > 0);
				transferButtonsComposite.setTransferEnabled(TransferType.ADDALL,
						selectedAvailableValues.size() > 0);
				transferButtonsComposite.setTransferEnabled(TransferType.REMOVE,
						SelectionHelper.getSelectedObjects(
								tableViewerCompositeSelectedValues.getSelection(), Object.class)
								.size() > 0);
			}
		} else if (valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {
			// Between allows adding one or two highlighted values at a time. REMOVE depends on the
			// selected list being non-empty, not on what is highlighted in it.
			transferButtonsComposite
					.setTransferEnabled(TransferType.ADD,
							(selectedAvailableValues.size() > 0 && selectedAvailableValues.size() <= 2) ? true : false);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE,
					(selectedValues.size() > 0) ? true : false);
		} else {
			// Single mode allows adding only when exactly one value is highlighted.
			transferButtonsComposite.setTransferEnabled(TransferType.ADD,
					(selectedAvailableValues.size() == 1) ? true : false);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE,
					(selectedValues.size() > 0) ? true : false);
		}
		// REMOVEALL follows the list size in every mode, even where the button is hidden.
		transferButtonsComposite.setTransferEnabled(TransferType.REMOVEALL, selectedValues.size() > 0);
	}

	/**
	 * Called while values load, so nothing can be transferred from the placeholder row.
	 * updateButtonsEnablement restores the buttons once the fetch finishes.
	 */
	protected void disableButtons() {
		if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE)) {
			transferButtonsComposite.setTransferEnabled(TransferType.ADDALL, false);
			transferButtonsComposite.setTransferEnabled(TransferType.ADD, false);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE, false);
		} else {
			transferButtonsComposite.setTransferEnabled(TransferType.ADD, false);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE, false);
		}
		transferButtonsComposite.setTransferEnabled(TransferType.REMOVEALL, false);
	}

	/**
	 * Fire change events
	 */
	protected void fireSelectedValuesChanged() {
		// Create a structured selection
		StructuredSelection selection = new StructuredSelection(selectedValues.toArray());

		// Notify listeners a selection change
		for (ISelectionChangedListener listener : selectedValuesChangeListeners) {
			// Every listener gets a new event carrying the same array snapshot of the list, with
			// the selected-values viewer as source.
			listener.selectionChanged(new SelectionChangedEvent(tableViewerCompositeSelectedValues,
					selection));
		}
	}

	/**
	 * Add selection changed listener
	 * 
	 * @param listener listener to add
	 */
	public void addSelectedValuesChangedListener(ISelectionChangedListener listener) {
		selectedValuesChangeListeners.add(listener);
	}

	/**
	 * Removed selection changed listener
	 * 
	 * @param listener listener to remove
	 */
	public void removedSelectedValuesChangedListener(ISelectionChangedListener listener) {
		selectedValuesChangeListeners.remove(listener);
	}

	/**
	 * Get compositeSelectedValues
	 * 
	 * @return Returns the compositeSelectedValues.
	 */
	public Composite getCompositeSelectedValues() {
		return compositeSelectedValues;
	}

	/**
	 * Get query object
	 * 
	 * @return query object
	 */
	public QueryObject getQueryObject() {
		return queryObject;
	}

	/**
	 * Set query object
	 * 
	 * @param queryObject query object to set
	 */
	public void setQueryObject(QueryObject queryObject) {
		this.queryObject = queryObject;
	}

	/**
	 * Get query executor to get the data from it
	 * 
	 * @return query executor
	 */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * Get title
	 */
	public String getTitle() {
		return panelValues.getText();
	}

	/**
	 * Set title
	 * 
	 * @param text text to set
	 */
	public void setTitle(String text) {
		panelValues.setText(text);
	}

	/**
	 * Get selected values
	 * 
	 * @return list of selected values
	 */
	public List<Object> getSelectedValues() {
		// Returns the live list that backs the selected-values viewer. Changes made by the caller
		// show only after a viewer refresh and fire no change event.
		return selectedValues;
	}

	/**
	 * Set values for selected values
	 * 
	 * @param selectedValues list of values to set
	 */
	public void setSelectedValues(List<Object> selectedValues) {
		// The new values are copied into the existing list because the selected-values viewer uses
		// this list instance as its input. Listeners are not notified and button enablement is not
		// updated here. Passing the list returned by getSelectedValues ends with an empty list,
		// since clear runs first.
		this.selectedValues.clear();
		this.selectedValues.addAll(selectedValues);

		// Update list
		tableViewerCompositeSelectedValues.refresh();
	}

	/**
	 * Refresh data
	 */
	public void refresh() {
		// Callers must call setQueryObject before refresh. Nothing is fetched while the query
		// object's name is empty.
		if (!queryObject.getName().equals("")) { //$NON-NLS-1$
			// Create a fetch values query
			final Query dataTableQuery = QueryFactory.INSTANCE.createQuery();
			dataTableQuery.getResultObjects().add(
					QueryFactory.INSTANCE.createDimensionResultObject(queryObject
							.getName()));
			// Distinct select, so each value appears once in the list.
			dataTableQuery.setSelectDistinct(true);
			// Until the fetch completes, values stays empty, so ADDALL adds nothing. The list is
			// filled later inside syncExec.
			values = new ArrayList<Object>();
			final List<Object> fetchedValues = values;
			// Fetch and add values to list
			final ArrayList<String> loadingList = new ArrayList<String>();
			loadingList.add(Messages.ListOfValuesComposite_LoadingData_xmsg);

			// The spinner is read here, on the UI thread, because SWT widgets may not be touched
			// from the worker thread started below.
			final int selection = spinnerMaxValues.getSelection();
			// A single placeholder row is shown while loading. The values table selection listener
			// skips this entry so it does not re-enable the transfer buttons.
			tableViewerValues.setInput(loadingList);
			disableButtons();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						final QueryResult queryResult = queryExecutor.executeQuery(
								dataTableQuery, new DefaultProgressMonitor(), selection);
						if (queryResult != null && queryResult.getDataTable() != null
								&& !isDisposed()) {
							// The query runs on a worker thread, so the values list and the table
							// are only changed inside syncExec on the UI thread. The isDisposed
							// checks skip the update when the composite was disposed before the
							// query returned or before the update runs.
							getDisplay().syncExec(new Runnable() {
								@Override
								public void run() {
									// Skipped when the composite was disposed meanwhile, or a newer
									// refresh replaced the values list.
									if (isDisposed() || values != fetchedValues) {
										return;
									}
									values.clear();
									for (final DataRow dataRow : queryResult.getDataTable()
											.getRows()) {
										Object value = dataRow.getValue(0);
										// Null cells are dropped, so the list can be shorter than
										// the number of fetched rows.
										if (value != null) {
											values.add(value);
										}
									}

									tableViewerValues.setInput(values);
									updateButtonsEnablement();
								}
							});

						}
					} catch (final DataProviderException ex) {
						// The error dialog is opened on the UI thread with asyncExec, so the
						// worker thread does not wait for the user to close it.
						getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								DataVizActivator.openError(getShell(),
										Messages.LIST_OF_VALUES_COMPOSITE_ERR_TITLE_CANNOT_GET_VALUES_xmsg,
										ex.getMessage(), null, ex);
							}
						});
					}
				}
			};
			// Each call starts its own thread. Two quick refreshes run at the same time, and
			// only the result of the last refresh fills the table.
			Thread thread = new Thread(runnable);
			thread.start();

		}
	}

	/**
	 * @return whether the native data type of the query object is a floating point type
	 */
	private Boolean isDoubleType() {
		Boolean isDouble = false;
		List<Property> properties = queryObject.getProperties();
		for (Property property : properties) {

			// True only for one of these four native-type codes, compared without regard to case.
			// Any other code, or no such property, makes custom numeric input parse as an int.
			if (property.getName().equals("Native datatype")
					&& (property.getValue().equalsIgnoreCase("P") //$NON-NLS-1$ //$NON-NLS-2$
							|| property.getValue().equalsIgnoreCase("F") //$NON-NLS-1$
							|| property.getValue().equalsIgnoreCase("a") //$NON-NLS-1$
							|| property.getValue().equalsIgnoreCase("e"))) { //$NON-NLS-1$
				isDouble = true;
				break;
			}

		}
		return isDouble;
	}

	private void addCustomValuesToSelectedValues() {
		// Several values can be entered separated by commas. For example, "1, 2,x" gives "1", " 2"
		// and "x", and each entry is trimmed before the length check, parsing and adding. Valid
		// entries are still added when others are rejected.
		String[] values = textCustomValue.getText().trim().split(","); //$NON-NLS-1$
		Object parsedValue = null;
		List<Object> errorValues = new ArrayList<Object>();
		// The length is 0 when the query object has no Length property, and then every non-empty
		// entry is rejected.
		int length = getLength();
		switch (queryObject.getDataType()) {
		case NUMERIC:
			if (isDoubleType()) {
				for (String value : values) {
					try {
						// get the value from the text if it is a double, decimal, raw or packed
						if (value.trim().length() > length) {
							errorValues.add(value);
							continue;
						} else {
							// Double.valueOf also accepts forms such as "1e3".
							parsedValue = Double.valueOf(value.trim());
							if (!selectedValues.contains(parsedValue)) { // Avoid duplicates
								selectedValues.add(parsedValue);
							}
						}
					} catch (NumberFormatException nfe) {
						// Value is not a valid double
						errorValues.add(value);
					}
				}
			} else {
				for (String value : values) {
					try {
						// get the value from the text as an integer
						if (value.trim().length() > length) {
							errorValues.add(value);
							continue;
						} else {
							// Entries outside the int range, or with a fraction such as "1.5",
							// throw here and are reported as rejected.
							parsedValue = Integer.parseInt(value.trim());
							if (!selectedValues.contains(parsedValue)) { // Avoid duplicates
								selectedValues.add(parsedValue);
							}
						}

					} catch (NumberFormatException nfe) {
						// Value is not a valid integer
						errorValues.add(value);
					}
				}
			}
			break;
		default:
			for (String value : values) {
				if (value.trim().length() > length) {
					errorValues.add(value);
				} else {
					if (!selectedValues.contains(value.trim())) { // Avoid duplicates
						selectedValues.add(value.trim());
					}
				}
			}
			break;
		}
		if (!errorValues.isEmpty()) {
			String errorValue = "";//$NON-NLS-1$
			for (Object obj : errorValues) {
				// Rejected entries x and y give "x,y,", and the substring below drops the trailing
				// comma. errorValues is non-empty at this point, so the substring end is never
				// negative.
				errorValue = errorValue.concat(obj.toString() + ","); //$NON-NLS-1$
			}
			String errorMessage = NLS.bind(Messages.LIST_MULTIPLE_VALUE_ERROR_xmsg,
					queryObject.getDataType(), Integer.valueOf(getLength()));
			DataVizActivator.openError(getShell(), Messages.ERROR_DIALOG_TITLE_xtit, errorMessage
					+ "\n" + errorValue.substring(0, errorValue.length() - 1), null, null); //$NON-NLS-1$
			return;
		}
	}

	/**
	 * @return maximum length allowed for a custom value of the query object
	 */
	private int getLength() {
		// Check if Unicode then maxlength will be length*2
		int length = 0;
		List<Property> properties = queryObject.getProperties();
		for (Property property : properties) {
			// Example: with Length "10", native type a gives 20 and native type e gives 22. Any
			// other type uses the plain Length of 10 from the loop below. A non-numeric Length
			// throws NumberFormatException to the caller.
			if (property.getName().equals("Native datatype")) { //$NON-NLS-1$
				if (property.getValue().equalsIgnoreCase("a")) { //$NON-NLS-1$
					for (Property lengthProperty : properties) {
						if (lengthProperty.getName().equals("Length")) { //$NON-NLS-1$
							length = Integer.parseInt(lengthProperty.getValue()) * 2;
							return length;
						}
					}

				} else if (property.getValue().equalsIgnoreCase("e")) { //$NON-NLS-1$
					for (Property lengthProperty : properties) {
						if (lengthProperty.getName().equals("Length")) { //$NON-NLS-1$
							length = (Integer.parseInt(lengthProperty.getValue()) * 2) + 2;
							return length;
						}
					}
				}
			}
		}
		// This loop is reached for any other native type, or when type a or e has no Length
		// property. It returns 0 if there is no Length property at all.
		for (Property property : properties) {
			if (property.getName().equals("Length")) { //$NON-NLS-1$
				length = Integer.parseInt(property.getValue());
				return length;
			}
		}

		return length;
	}

	protected void loadButtonContext(Button button) {
		okButton = button;
	}

	protected void setMessageLabelContext(Label label) {
		messageLabel = label;
	}

	private void setMessage(Composite parent) {
		if (messageLabel != null) {
			// For Between, OK is enabled only with exactly two values or none. With one value, or
			// three or more, OK is disabled and the error description is shown. okButton must be
			// set whenever messageLabel is set, so loadButtonContext has to accompany
			// setMessageLabelContext.
			if (selectedValues.size() == 2 || selectedValues.size() == 0) {
				this.messageLabel
						.setText(Messages.LIST_OF_VALUES_DLG_DESCRIPTION_xmsg);
				okButton.setEnabled(true);

			} else {
				this.messageLabel
						.setText(Messages.LIST_OF_VALUES_DLG_DESCRIPTION_ERROR_BETWEEN_OPERATOR_xmsg);
				okButton.setEnabled(false);

			}
			// Resizes the label to fit the new text.
			messageLabel.pack();
		}
	}

}
