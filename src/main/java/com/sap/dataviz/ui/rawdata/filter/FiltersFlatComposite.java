/*
 * Shows query filters as a flat row or column of removable chips inside a vertically scrolling
 * pane, and converts between those chips and a query's filter tree. Chips are created from outline
 * or query objects dropped on the pane or added by code. They are removed by the Delete key or the
 * chip's menu image, and those user actions fire a filters-changed event. The add, set and clear
 * methods do not call fireFiltersChanged themselves. getFilterNode joins every valid chip into one
 * AND node, and setFilterNode or setComparisonFilterNodes rebuild the chips from such nodes by
 * looking names up in an outline.
 */
package com.sap.dataviz.ui.rawdata.filter;

import com.sap.adt.util.ui.AdtUtilUiPlugin;
import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.OutlineObject;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.core.query.LogicalOperator;
import com.sap.dataviz.core.query.LogicalOperatorFilterNode;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.DataPreviewUtil;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;
import com.sap.ui.controls.swt.basic.qp.ResultObjectsContainer;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class FiltersFlatComposite extends AbstractFiltersComposite {
	// Components
	private ScrolledComposite scrolledComposite = null;
	/**
	 * Holds the chips; the getters here read filter state straight from its result objects rather
	 * than from a separate list.
	 */
	private ResultObjectsContainer filtersContainer = null;

	// Adopted components
	private QueryExecutor queryExecutor = null;
	/**
	 * Kept so chips created later get the same executor and formatter as the chips already shown;
	 * both are null until their setters run.
	 */
	private QueryObjectFormatter formatter = null;


	public FiltersFlatComposite(Composite parent, int style, boolean isVertical) {
		super(parent, style);
		this.setLayout(new FillLayout());

		// Only a vertical bar is used, because updateScrollBar pins the content width to the
		// viewport width.
		scrolledComposite = new ScrolledComposite(this, SWT.V_SCROLL);
		scrolledComposite.addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				// A new viewport width changes the width the chips wrap to, so the content height
				// must be recomputed.
				updateScrollBar();
			}

		});

		// isVertical only picks the container's own style flag; the outer pane scrolls vertically
		// either way.
		filtersContainer = new ResultObjectsContainer(scrolledComposite, isVertical ? SWT.V_SCROLL : SWT.NONE);
		filtersContainer.setBackground(Colors.White);
		filtersContainer.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// The hint is drawn only while the container has no children, which is why
				// clearFilters forces a redraw after disposing the chips.
				if (filtersContainer.getChildren().length == 0) {
					e.gc.setForeground(Colors.Gray);
					GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS_xfld,
									filtersContainer.getClientArea(), HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
				}
			}

		});
		filtersContainer.addItemListener(new ItemListener.ItemAdapter() {

			@Override
			public void itemKeyDown(AbstractItem item, Event event) {
				// The Delete key on a focused chip removes it and notifies listeners, the same
				// path as clicking the chip's menu image.
				if (event.character == SWT.DEL) {
					disposeFilterResultObject((FilterResultObject) item);
					fireFiltersChanged();
				}
			}

		});
		filtersContainer.setDropBehaviour(new IDropBehaviour() {

			public boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer,
					int itemIndex, boolean isCopy) {
				// Only single selections are accepted; an outline entry is unwrapped to its query
				// object, and an existing chip is judged by the query object stored as its data.
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject) element).getQueryObject();
					}

					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject) element;

						return queryObject.canBeUsedAsFilter();
					} else if (element instanceof ResultObject) {
						ResultObject resultObject = (ResultObject) element;
						QueryObject queryObject = (QueryObject) resultObject.getData();
						return queryObject.canBeUsedAsFilter();
					}
				}
				return false;
			}

			public void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer,
					int itemIndex, boolean isCopy) {
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject) element).getQueryObject();
					}

					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject) element;

						if (!queryObject.canBeUsedAsFilter()) {
							return;
						}

						FilterResultObject filterResultObject = createFilterResultObject(queryObject, itemIndex);
						if (filterResultObject != null) {
							updateScrollBar();
							fireFiltersChanged();
						}
					} else if (element instanceof ResultObject) {
						ResultObject resultObject = (ResultObject) element;
						// A chip dragged within this container is only reordered. A chip whose
						// parent is another container is ignored, so nothing is copied between
						// panes.
						if (resultObject.getParent() == targetItemContainer) {
							targetItemContainer.moveItem(resultObject, itemIndex);
							fireFiltersChanged();
						}
					}
				}
			}

			// Dragging a chip out of the pane leaves it in place; removal happens only through the
			// Delete key or the menu image.
			public void itemDroppedOutside(AbstractItem item) {
			}

		});
		scrolledComposite.setContent(filtersContainer);

		// Sizes the empty container to the viewport at once, so the drop hint is centred before
		// any resize event arrives.
		updateScrollBar();
	}


	@Override
	public void clearFilters() {
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			resultObject.dispose();
		}
		updateScrollBar();
		// need to redraw if there are no filters available
		filtersContainer.redraw();
	}


	@Override
	public LogicalOperatorFilterNode getFilterNode() {
		List<ComparisonFilterNode> comparisonFilterNodes = getComparisonFilterNodes();
		// getComparisonFilterNodes skips invalid chips, so three chips with one invalid yield an
		// AND node with two children. When no chip is valid the result is null, not an empty AND
		// node.
		if (comparisonFilterNodes.size() > 0) {
			LogicalOperatorFilterNode andNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
			andNode.getChildren().addAll(comparisonFilterNodes);

			return andNode;
		}
		return null;
	}

	@Override
	public void setFilterNode(Outline outline, FilterNode filterNode) {
		if (outline == null) {
			// The outline is needed to resolve each node's query object name back to a query
			// object.
			throw new IllegalArgumentException();
		}

		// Existing chips are dropped first, so a filter node that is not a
		// LogicalOperatorFilterNode, null included, leaves the pane empty.
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			resultObject.dispose();
		}

		if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode logicalOperatorFilterNode = (LogicalOperatorFilterNode) filterNode;
			for (FilterNode childNode : logicalOperatorFilterNode.getChildren()) {
				if (!(childNode instanceof ComparisonFilterNode)) {
					// When this is thrown, the old chips are already gone and chips built for
					// earlier children stay in place.
					throw new IllegalArgumentException("Only supports ComparisonFilterNode at this level");
				}

				ComparisonFilterNode comparisonFilterNode = (ComparisonFilterNode) childNode;
				QueryObject queryObject = outline.getQueryObjectByName(comparisonFilterNode.getQueryObjectName());
				// Names that the outline does not know are skipped without error.
				if (queryObject != null) {
					FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
					if (filterResultObject != null) {
						filterResultObject.setComparisonOperator(comparisonFilterNode.getComparisonOperator());

						// List-style operators carry an array of values, and the other operators
						// carry a single value.
						switch (comparisonFilterNode.getComparisonOperator()) {
							case IN_LIST:
							case NOT_IN_LIST:
							case BETWEEN:
								filterResultObject.setInListValues(Arrays.asList(comparisonFilterNode.getValues()));
								break;

							default:
								filterResultObject.setValue(comparisonFilterNode.getValue());
								break;
						}
					}
				}
			}
		}

		updateScrollBar();
	}


	@Override
	public void addFilterQueryObject(QueryObject queryObject) {
		// The duplicate check is by query object name only, so a column already shown under any
		// operator is not added a second time.
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject) resultObject;

				if (filterResultObject.getQueryObject().getName().equals(queryObject.getName())) {
					return;
				}
			}
		}

		FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
		if (filterResultObject != null) {
			filtersContainer.redraw();
			filtersContainer.layout();
			updateScrollBar();
		}
	}

	public void addFilterQueryObject(QueryObject queryObject, ComparisonOperator comparisonOperator,
			Object comparisonValue) {
		Object value = null;
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject) resultObject;

				// A match needs both the same column name and the same operator. Adding one column
				// with IN_LIST and then BETWEEN therefore yields two chips.
				if (filterResultObject.getQueryObject().getName().equals(queryObject.getName())
						&& filterResultObject.getComparisonOperator().equals(comparisonOperator)) {
					// A list value is split and converted as for a new chip below, and replaces the
					// chip's list.
					if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)
							|| ComparisonOperator.BETWEEN.equals(comparisonOperator)) {
						List<Object> values = new ArrayList<Object>();
						// Each part is converted separately. On a NUMERIC column with none of the
						// listed native types, "3;;7" gives Integer 3, the blank "" unchanged, and
						// Integer 7.
						for (String part : comparisonValue.toString().split(";"))
							values.add(getValue(queryObject.getDataType(), queryObject.getProperties(), part));
						filterResultObject.setInListValues(values);
						return;
					}
					value = getValue(queryObject.getDataType(), queryObject.getProperties(), comparisonValue);
					// Compares string forms, so an existing "5" and a new Integer 5 count as equal
					// and the chip is left untouched; so do two null values (IS NULL).
					if (!String.valueOf(filterResultObject.getValue()).equals(String.valueOf(value))) {
						filterResultObject.setValue(value);
					}

					return;
				}
			}
		}

		FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
		if (filterResultObject != null) {
			filterResultObject.setComparisonOperator(comparisonOperator);
			switch (comparisonOperator) {
			case IN_LIST:
			case NOT_IN_LIST:
			case BETWEEN:
				// The splitting matches the existing-chip path above: "10;20" for BETWEEN on a
				// plain NUMERIC column becomes the Integers 10 and 20.
				List<String> comparisionValueList = Arrays.asList(comparisonValue.toString().split(";"));
				List<Object> newComparisionValueList = new ArrayList<Object>();
				for(Object part : comparisionValueList){
					newComparisionValueList.add(getValue(queryObject.getDataType(), queryObject.getProperties(), part));
					
				}
				filterResultObject.setInListValues(newComparisionValueList);
				break;
			default:
				value = getValue(queryObject.getDataType(), queryObject.getProperties(), comparisonValue);
				filterResultObject.setValue(value);
				break;
			}
			// Repeats the refresh done in createFilterResultObject, now that the operator and
			// value have been set on the chip.
			filtersContainer.redraw();
			filtersContainer.layout();
			updateScrollBar();
		}

	}

	/**
	 * Converts a raw comparison value to suit the column type. NUMERIC values that are Long or
	 * Integer pass through unchanged. Text is parsed as int unless the column reports one of the
	 * listed native types or the text is blank, so "42" becomes Integer 42. Non-integer or
	 * out-of-range text throws NumberFormatException. A DATE or DATETIME parse failure is reported
	 * to the status service, and the original value is returned unchanged. A null value (an IS NULL
	 * quick filter) stays null.
	 */
	private Object getValue(DataType dataType, List<Property> properties, Object comparisonValue) {
		if (comparisonValue == null) {
			return null;
		}
		switch (dataType) {
		case NUMERIC:
			if (comparisonValue instanceof Long || comparisonValue instanceof Integer) {
				return comparisonValue;
			} else {
				if (isDoubleType(properties) || comparisonValue.toString().isBlank()) {
					return comparisonValue;
				} else {
					return Integer.parseInt(comparisonValue.toString());
				}
			}
		case DATE:
			try {
				return DataPreviewUtil.convertToDateOrTime(comparisonValue.toString());
			} catch (ParseException e) {
				AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e, null);
			}
			break;
		case DATETIME:
			try {
				return DataPreviewUtil.convertToDateOrTime(comparisonValue.toString());
			} catch (ParseException e) {
				AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e, null);
			}
			break;
		default:
			return comparisonValue;
		}
		return comparisonValue;
	}

	/**
	 * Looks for a property named "Native datatype" whose value is P, F, a or e, ignoring case. The
	 * first match ends the scan, and a column without that property counts as false.
	 */
	private Boolean isDoubleType(List<Property> properties) {
		Boolean isDouble = false;
		for (Property property : properties) {
			if (property.getName().equals("Native datatype")) {
				if (property.getValue().equalsIgnoreCase("P") || property.getValue().equalsIgnoreCase("F")
						|| property.getValue().equalsIgnoreCase("a") || property.getValue().equalsIgnoreCase("e") ) {
					isDouble = true;
					break;
				}
			}
		}
		return isDouble;
	}
	/**
	 * List values are stored as given, without the per-part conversion that getValue applies in
	 * addFilterQueryObject. An existing chip is updated only when List.equals finds a difference
	 * in its elements or their order.
	 */
	public void addFilterQueryObjectForList(QueryObject queryObject, ComparisonOperator comparisonOperator,
			List<Object> comparisonValues) {
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject) resultObject;

				if (filterResultObject.getQueryObject().getName().equals(queryObject.getName())
						&& filterResultObject.getComparisonOperator().equals(comparisonOperator)) {
					if (!filterResultObject.getInListValues().equals(comparisonValues)) {
						filterResultObject.setInListValues(comparisonValues);
					}

					return;
				}
			}
		}
	
		FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
		if (filterResultObject != null) {
			filterResultObject.setComparisonOperator(comparisonOperator);
			filterResultObject.setInListValues(comparisonValues);
			filtersContainer.redraw();
			filtersContainer.layout();
			updateScrollBar();
		}

	}
	
	/**
	 * The width is fixed to the viewport and the height is the larger of the content height and
	 * the viewport height. With a 300x100 viewport, content needing 240 gives 300x240 and a scroll
	 * bar, while content needing 60 gives 300x100, so the empty hint still fills the view.
	 */
	private void updateScrollBar() {
		Rectangle clientRect = scrolledComposite.getClientArea();
		Point scrolledCompositeSize = new Point(clientRect.width, clientRect.height);
		Point childCompositeSize = filtersContainer.computeSize(clientRect.width, SWT.DEFAULT);
		Point newSize = new Point(scrolledCompositeSize.x, Math.max(childCompositeSize.y, scrolledCompositeSize.y));
		filtersContainer.setSize(newSize);
		filtersContainer.layout(true);
	}


	/**
	 * An index of -1 leaves the chip where its constructor placed it in the container; any other
	 * index moves it to that position. Both listeners capture this chip, so a click on its menu
	 * image disposes exactly this one.
	 */
	private FilterResultObject createFilterResultObject(QueryObject queryObject, int itemIndex) {
		final FilterResultObject resultObject = new FilterResultObject(filtersContainer, SWT.NONE, queryObject);
		resultObject.setQueryExecutor(queryExecutor);
		resultObject.setFormatter(formatter);
		resultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {

			@Override
			public void menuImageClicked(ResultObject source, int x, int y) {
				disposeFilterResultObject(resultObject);
				fireFiltersChanged();
			}

		});
		resultObject.addFilterChangedListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fireFiltersChanged();
			}
		});

		if (itemIndex != -1) {
			filtersContainer.moveItem(resultObject, itemIndex);
		}

		filtersContainer.redraw();
		filtersContainer.layout();
		updateScrollBar();

		return resultObject;
	}


	/**
	 * Disposing the chip removes it from the container, and the relayout shrinks the content
	 * height. If this was the last chip, the paint listener shows the drop hint again.
	 */
	private void disposeFilterResultObject(FilterResultObject resultObject) {
		resultObject.dispose();

		filtersContainer.redraw();
		filtersContainer.layout();
		updateScrollBar();
	}


	@Override
	public void setEnabled(boolean enabled) {
		// Only the chip container is toggled; the scrolled pane around it is not changed.
		filtersContainer.setEnabled(enabled);
	}


	public ResultObjectsContainer getFiltersContainer() {
		return filtersContainer;
	}


	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	@Override
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;

		// Pushed to the chips already shown; later chips take it from the field in
		// createFilterResultObject.
		for (FilterResultObject filterResultObject : getFilterResultObjects()) {
			filterResultObject.setQueryExecutor(queryExecutor);
		}
	}


	public QueryObjectFormatter getFormatter() {
		return formatter;
	}


	@Override
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;

		// As with the executor, existing chips are updated in place and new chips read the field.
		for (FilterResultObject filterResultObject : getFilterResultObjects()) {
			filterResultObject.setFormatter(formatter);
		}
	}


	/**
	 * Chips come out in their on-screen order. Invalid chips are left out, so the list can be
	 * shorter than the number of chips shown.
	 */
	public List<ComparisonFilterNode> getComparisonFilterNodes() {
		List<ComparisonFilterNode> comparisonFilterNodes = new ArrayList<ComparisonFilterNode>();
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject) resultObject;
				if (filterResultObject.isValid()) {
					comparisonFilterNodes.add(filterResultObject.getCurrentFilterNode());
				}
			}
		}
		return comparisonFilterNodes;
	}

	/**
	 * Does the same rebuild as setFilterNode but takes the flat list directly. A null list is
	 * rejected rather than treated as empty, and an empty list just clears the pane.
	 */
	public void setComparisonFilterNodes(Outline outline, List<ComparisonFilterNode> comparisonFilterNodes) {
		if (outline == null) {
			throw new IllegalArgumentException();
		}

		if (comparisonFilterNodes == null) {
			throw new IllegalArgumentException();
		}

		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			resultObject.dispose();
		}

		for (ComparisonFilterNode comparisonFilterNode : comparisonFilterNodes) {
			QueryObject queryObject = outline.getQueryObjectByName(comparisonFilterNode.getQueryObjectName());
			if (queryObject != null) {
				FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
				filterResultObject.setComparisonOperator(comparisonFilterNode.getComparisonOperator());

				switch (comparisonFilterNode.getComparisonOperator()) {
					case IN_LIST:
					case NOT_IN_LIST:
					case BETWEEN:
						filterResultObject.setInListValues(Arrays.asList(comparisonFilterNode.getValues()));
						break;

					default:
						filterResultObject.setValue(comparisonFilterNode.getValue());
						break;
				}
			}
		}

		updateScrollBar();
	}


	public List<FilterResultObject> getFilterResultObjects() {
		return getFilterResultObjects(null);
	}


	/**
	 * A null operator turns the filter off, so getFilterResultObjects() returns every chip.
	 */
	public List<FilterResultObject> getFilterResultObjects(ComparisonOperator comparisonOperator) {
		List<FilterResultObject> filterResultObjects = new ArrayList<FilterResultObject>();
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject) resultObject;
				if ((comparisonOperator == null) || (filterResultObject.getComparisonOperator().equals(comparisonOperator))) {
					filterResultObjects.add(filterResultObject);
				}
			}
		}
		return filterResultObjects;
	}

	/**
	 * Matches each result object's query object by exact name, whatever the operator.
	 */
	public boolean isQueryObjectInFilters(String queryObjectName) {
		for (ResultObject resultObject : filtersContainer.getResultObjects()) {
			QueryObject queryObject = (QueryObject) resultObject.getData();
			if (queryObject.getName().equals(queryObjectName)) {
				return true;
			}
		}
		return false;
	}
}
