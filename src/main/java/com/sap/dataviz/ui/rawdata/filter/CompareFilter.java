/*
 * Shows one comparison on a query object as a row of widgets and turns it into a comparison node.
 * The row has an operator menu that lists only the object's supported operators, a single typed
 * value, and a value list picked in the list-of-values dialog. Typing and the dialog write into
 * the fields value and inListValues. updateValueDisplay then writes whichever of them the current
 * operator uses back into the text, and sets whether the text and button can be used.
 * getCurrentFilterNode reads the same fields and the operator. The "..." button stays disabled
 * until setQueryExecutor gives a non-null executor.
 */
package com.sap.dataviz.ui.rawdata.filter;

import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.dialogs.ListOfValuesDialog;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.AbstractFilter;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FilterContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A comparison in the filter tree, the tree counterpart of {@link FilterResultObject}: operator
 * menu, caption, value field, "..." button opening the list of values, and a delete button. IN_LIST,
 * NOT_IN_LIST and BETWEEN take their values from the list of values only; IS_NULL and NOT_IS_NULL
 * take none.
 */
public class CompareFilter extends AbstractFilter {

	private final QueryObject queryObject;
	/**
	 * Stays null until setQueryExecutor is called, and while it is null updateValueDisplay keeps
	 * the "..." button disabled.
	 */
	private QueryExecutor queryExecutor = null;
	private ComparisonOperator comparisonOperator;
	/**
	 * The single operand: parsed from typed text or taken from the dialog's selected value.
	 * Changing the operator keeps it, so switching back to a single-value operator shows it again.
	 */
	private Object value = null;
	/**
	 * Operand list for IN_LIST, NOT_IN_LIST and BETWEEN. It is replaced by a fresh copy after each
	 * OK in the dialog, and the dialog only ever receives copies of it.
	 */
	private List<Object> inListValues = new ArrayList<Object>();

	private final ToolItem itemComparisonOperator;
	private final Text textValue;
	private final Button buttonListOfValues;
	private final ToolItem itemDelete;
	/** Set while the text is filled from the value, so that the text does not overwrite it. */
	private boolean updatingText = false;

	public CompareFilter(FilterContainer parent, QueryObject queryObject, ComparisonOperator operator) {
		super(parent, SWT.NONE);
		this.queryObject = queryObject;
		setData(queryObject);
		// One column for each child in creation order: operator toolbar, caption, value text,
		// "..." button, delete toolbar.
		GridLayout layout = new GridLayout(5, false);
		layout.marginWidth = 4;
		layout.marginHeight = 3;
		setLayout(layout);

		ToolBar toolBarOperator = new ToolBar(this, SWT.FLAT);
		// The menu's parent is the shell, not this composite, so disposing the filter would not
		// dispose it; the dispose listener on the next line frees it together with the filter.
		final Menu menuOperators = new Menu(toolBarOperator.getShell(), SWT.POP_UP);
		addDisposeListener(e -> menuOperators.dispose());
		menuOperators.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				// Rebuilt on each opening so the radio mark follows the current operator.
				for (MenuItem item : menuOperators.getItems()) {
					item.dispose();
				}
				for (final ComparisonOperator co : queryObject.getSupportedComparisonOperators()) {
					final MenuItem menuItem = new MenuItem(menuOperators, SWT.RADIO);
					menuItem.setText(DataExplorerHelper.getComparisonOperatorText(co));
					menuItem.setImage(DataExplorerHelper.getComparisonOperatorImage(co));
					menuItem.setSelection(co == comparisonOperator);
					menuItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(ev -> {
						// SWT sends a selection event to the radio item being unchecked as well as
						// to the one being checked; this test keeps only the checked item, so
						// setComparisonOperator runs once for each choice.
						if (menuItem.getSelection()) {
							setComparisonOperator(co);
						}
					}));
				}
			}
		});
		itemComparisonOperator = new ToolItem(toolBarOperator, SWT.DROP_DOWN);
		itemComparisonOperator.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			// The item bounds are relative to the toolbar, so toDisplay turns the item's
			// bottom-left corner into screen coordinates and the menu opens just below the item.
			Rectangle rect = itemComparisonOperator.getBounds();
			menuOperators.setLocation(toolBarOperator.toDisplay(rect.x, rect.y + rect.height));
			menuOperators.setVisible(true);
		}));

		Label labelCaption = new Label(this, SWT.NONE);
		labelCaption.setFont(Fonts.getDefaultBoldFont());
		// Falls back to the object's name when it has no caption.
		labelCaption.setText(queryObject.getCaption() != null ? queryObject.getCaption() : queryObject.getName());

		textValue = new Text(this, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 120;
		textValue.setLayoutData(data);
		// Every edit reparses the whole text into value. The guard skips the parse while
		// updateValueDisplay writes the text, which would otherwise turn the display string back
		// into the value.
		textValue.addModifyListener(e -> {
			if (!updatingText) {
				value = parseValue(textValue.getText());
			}
		});

		buttonListOfValues = new Button(this, SWT.PUSH);
		buttonListOfValues.setText("..."); //$NON-NLS-1$
		buttonListOfValues.setToolTipText(Messages.FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES_xmsg);
		buttonListOfValues.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> showListOfValues()));

		ToolBar toolBarDelete = new ToolBar(this, SWT.FLAT);
		itemDelete = new ToolItem(toolBarDelete, SWT.PUSH);
		itemDelete.setImage(DataExplorerIcons.Small.getDeleteRow(true));
		itemDelete.setHotImage(DataExplorerIcons.Small.getDeleteRowOver(true));

		// Called last because it calls updateValueDisplay, which uses the text, the "..." button
		// and the operator item; all three must exist first.
		setComparisonOperator(operator);
	}

	/**
	 * Typed text becomes a Long for whole numbers of numeric columns and stays text otherwise;
	 * empty text is no value.
	 */
	private Object parseValue(String text) {
		// The check runs before trimming, so only truly empty text clears the value. Text of
		// blanks is kept as text, and for numeric columns Long.valueOf fails on it after the trim.
		if (text.isEmpty()) {
			return null;
		}
		// For a numeric column, " 42 " becomes Long 42, while "4.2" or "1e3" fail to parse and are
		// kept as the strings "4.2" and "1e3".
		if (queryObject.getDataType() == DataType.NUMERIC) {
			try {
				return Long.valueOf(text.trim());
			} catch (NumberFormatException e) {
				// decimals and other numeric forms are passed on as text
			}
		}
		return text;
	}

	private void showListOfValues() {
		boolean isList = comparisonOperator == ComparisonOperator.IN_LIST || comparisonOperator == ComparisonOperator.NOT_IN_LIST;
		// IN_LIST and NOT_IN_LIST ask the dialog for many values, BETWEEN for two, and every other
		// operator for one.
		OperatorMaximumSupportedValue valueCount = isList ? OperatorMaximumSupportedValue.MULTIPLE
				: comparisonOperator == ComparisonOperator.BETWEEN ? OperatorMaximumSupportedValue.DOUBLE : OperatorMaximumSupportedValue.SINGLE;
		ListOfValuesDialog dlg = new ListOfValuesDialog(getShell(), queryExecutor, queryObject, true, valueCount,
				valueCount != OperatorMaximumSupportedValue.SINGLE);
		if (valueCount == OperatorMaximumSupportedValue.SINGLE) {
			// A single-value operator preselects the current value if there is one; list operators
			// preselect a copy of the list.
			dlg.setSelectedValues(value != null ? new ArrayList<Object>(Collections.singletonList(value)) : new ArrayList<Object>());
		} else {
			dlg.setSelectedValues(new ArrayList<Object>(inListValues));
		}
		if (dlg.open() == Window.OK) {
			// On OK both fields are taken from the dialog whatever the operator, so a single pick
			// also replaces the list and a list pick also replaces value. Cancel leaves both as
			// they were.
			inListValues = new ArrayList<Object>(dlg.getSelectedValues());
			value = dlg.getSelectedValue();
			updateValueDisplay();
		}
	}

	private void updateValueDisplay() {
		// IS_NULL and NOT_IS_NULL take no operand; for them the disabled text shows the operator's
		// own text instead of a value.
		boolean hasOperand = comparisonOperator != ComparisonOperator.IS_NULL && comparisonOperator != ComparisonOperator.NOT_IS_NULL;
		// BETWEEN counts as a list here, so its two values are shown joined and cannot be typed,
		// even though the dialog treats it as a two-value case.
		boolean isList = comparisonOperator == ComparisonOperator.IN_LIST || comparisonOperator == ComparisonOperator.NOT_IN_LIST
				|| comparisonOperator == ComparisonOperator.BETWEEN;
		StringBuilder sb = new StringBuilder();
		if (!hasOperand) {
			sb.append(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
		} else if (isList) {
			for (Object listValue : inListValues) {
				// List values are joined with "; " and formatted for display, e.g. the list
				// [1234567, 5] shows as "1,234,567; 5" in a US locale. A single value is
				// serialized without grouping, e.g. "1234567".
				sb.append(sb.length() > 0 ? "; " : "").append(DataTableHelper.formatValue(listValue)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			sb.append(DataTableHelper.serializeValue(value));
		}
		// The flag stays raised only around setText, so the modify listener sees it and does not
		// parse the display text, such as "1; 2" or an operator text, back into value.
		updatingText = true;
		textValue.setText(sb.toString());
		updatingText = false;
		// Only a single operand can be typed. For IS_NULL and NOT_IS_NULL the text is also
		// disabled, and the button needs an operand and an executor.
		textValue.setEditable(hasOperand && !isList);
		textValue.setEnabled(hasOperand);
		buttonListOfValues.setEnabled(hasOperand && queryExecutor != null);
	}

	public void setComparisonOperator(ComparisonOperator comparisonOperator) {
		// Only the operator changes; value and inListValues stay, and updateValueDisplay shows
		// whichever of them the new operator uses.
		this.comparisonOperator = comparisonOperator;
		itemComparisonOperator.setImage(DataExplorerHelper.getComparisonOperatorImage(comparisonOperator));
		itemComparisonOperator.setToolTipText(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
		updateValueDisplay();
	}

	public ComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}

	public QueryObject getQueryObject() {
		return queryObject;
	}

	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
		updateValueDisplay();
	}

	/**
	 * The delete tool item; the filter panel removes the filter when it is selected.
	 */
	public ToolItem getButtonDelete() {
		return itemDelete;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the single value; list operators keep their list.
	 */
	public void setValue(Object value) {
		// Goes through updateValueDisplay, which raises updatingText, so the text is filled from
		// this value without being parsed again.
		this.value = value;
		updateValueDisplay();
	}

	/**
	 * Builds the comparison node as FilterResultObject does: the value list for IN_LIST,
	 * NOT_IN_LIST and BETWEEN, the text for LIKE, a yyyyMMdd date or HHmmss time for date types.
	 */
	public ComparisonFilterNode getCurrentFilterNode() {
		String name = queryObject.getName();
		switch (comparisonOperator) {
		case IN_LIST:
		case NOT_IN_LIST:
		case BETWEEN:
			// Passes however many values the list holds; an empty list gives an empty array.
			return QueryFactory.INSTANCE.createComparisonNode(name, comparisonOperator, inListValues.toArray());
		case LIKE:
		case NOT_LIKE:
			// The value is passed as its string form, so a Long 42 typed into a numeric column
			// becomes the pattern "42".
			return QueryFactory.INSTANCE.createComparisonNode(name, comparisonOperator, String.valueOf(value));
		default:
			// A missing value goes into the node as null; any other value is converted according
			// to the object's data type.
			Object nodeValue = value == null ? null : FilterResultObject.getValue(queryObject.getDataType(), value);
			return QueryFactory.INSTANCE.createComparisonNode(name, comparisonOperator, nodeValue);
		}
	}

	/**
	 * Appends a copy with the same operator, values, executor and delete button listeners to the
	 * new parent container.
	 */
	@Override
	public AbstractItem copyTo(AbstractItem newParent) {
		// The constructor applies the operator and builds its display, and the steps below then
		// fill in the state.
		CompareFilter copy = new CompareFilter((FilterContainer) newParent, queryObject, comparisonOperator);
		// Copies the delete listeners, so the handler that removes the original from its panel
		// also fires for the copy.
		for (Listener listener : itemDelete.getListeners(SWT.Selection))
			copy.itemDelete.addListener(SWT.Selection, listener);
		// The list is copied before setQueryExecutor and setValue, so the display that these calls
		// refresh already shows the copied list for list operators.
		copy.inListValues = new ArrayList<Object>(inListValues);
		copy.setQueryExecutor(queryExecutor);
		copy.setValue(value);
		// Lays out the new parent so the appended copy gets its size and position.
		newParent.layout(true);
		return copy;
	}
}
