package com.sap.dataviz.ui.rawdata.filter;

import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FilterContainer;
import com.sap.ui.controls.swt.basic.qp.FilterContainerListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Filter container whose label shows AND or OR; a double click on the operator toggles it unless
 * the container is read-only.
 */
public class LogicalOperatorFilterContainer extends FilterContainer {

	// The Logical Operator AND or OR
	private LogicalOperator logicalOperator = LogicalOperator.AND;
	// Indicates if the Logical Operator can be changed in the filter
	private boolean readOnly = false;

	/**
	 * Creates the Logical Operator Filter Container composite
	 * @param parent The Parent Composite of the Filter Container
	 * @param style Style for the Control
	 */
	public LogicalOperatorFilterContainer(Composite parent, int style) {
		super(parent, style);
		this.setOperatorSizingMode(FilterContainer.OperatorSizingMode.Fixed);
		// shows the AND label of the initial operator
		setLogicalOperator(logicalOperator);

		// add operator double click action
		addFilterContainerListener(new FilterContainerListener() {
			public void operatorDoubleClicked(FilterContainer source, int x, int y) {
				if( !readOnly) {
					// Any value other than AND switches to AND, so the operator simply toggles.
					if (getLogicalOperator().equals(LogicalOperator.AND)) {
						setLogicalOperator(LogicalOperator.OR);
					} else {
						setLogicalOperator(LogicalOperator.AND);
					}
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FilterContainer copyTo(AbstractItem parent) {
		// create a new container with same logical operator
		LogicalOperatorFilterContainer filterContainer = new LogicalOperatorFilterContainer(parent, SWT.NONE);
		// The copy keeps the operator, data and read-only flag and deep-copies every child; its
		// constructor adds its own toggle listener.
		filterContainer.setLogicalOperator(getLogicalOperator());
		filterContainer.setData(getData());
		filterContainer.setReadOnly(readOnly);
		// add copies of children
		for (AbstractItem item : getChildrenItems()) {
			item.copyTo(filterContainer);	
		}
		return filterContainer;
	}

	/**
	 * Get the Logical Operator
	 * @return the logical operator associated to the Logical Container Composite
	 */
	public LogicalOperator getLogicalOperator() {
		return logicalOperator;
	}

	/**
	 * Set the Logical Operator 		
	 * @param logicalOperator the logical operator to set
	 */
	public void setLogicalOperator(LogicalOperator logicalOperator) {
		this.logicalOperator = logicalOperator;
		// Any value other than AND, including null, shows the OR label.
		if (logicalOperator == LogicalOperator.AND) { 
			this.setText(Messages.LOGICAL_OPERATOR_AND_xmsg);
		}
		else {
			this.setText(Messages.LOGICAL_OPERATOR_OR_xmsg);	
		}
	}

	/**
	 * Get the Read Only Property that controls if the Logical Operator of the Filter is readOnly
	 * @return the True if the Filter Logical Operator can't be changed and False in contrary
	 */
	@SuppressWarnings("unused")
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Set a Read Only Property that controls if the Logical Operator of the Filter can be changed
	 * @param readOnly True if the Filter Logical Operator can't be changed and False in contrary
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
