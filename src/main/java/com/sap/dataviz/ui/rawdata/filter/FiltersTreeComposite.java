package com.sap.dataviz.ui.rawdata.filter;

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
import com.sap.ui.controls.swt.basic.qp.AbstractFilter;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FilterContainer;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObjectsContainer;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class represents the composite tree filter
 *
 */
public class FiltersTreeComposite extends AbstractFiltersComposite {

	// the scrolled composite holding the filters
	private ScrolledComposite scrolledCompositeFilters 	= null;	
	
	// the composites that hold the filter tree composite
	private Composite rootFilterComposite 				= null;
	/**
	 * Root of the filter tree, created once by initializeControls as an AND container; every get,
	 * set and clear works on its children, and it is never deleted itself.
	 */
	private LogicalOperatorFilterContainer rootFilterContainer = null;

	// the query executor used to execute queries
	private QueryExecutor queryExecutor = null;
	
	// the formatter for query objects
	private QueryObjectFormatter formatter = null;
	
	/**
	 * Creates the Filters Tree Composite
	 * @param parent Parent composite
	 * @param style Style for the control
	 */
	public FiltersTreeComposite(Composite parent, int style) {
		super(parent, style);
		// Must run before anything else, because every other method dereferences the fields
		// created there.
		this.initializeControls(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearFilters() {
		// Only the children are disposed; the root container and its current logical operator
		// stay.
		for (AbstractItem item : this.rootFilterContainer.getChildrenItems()) {
			item.dispose();
		}
		// Relayout and redraw so the drop hint reappears once the root container is empty.
		this.rootFilterComposite.layout(true);
		this.rootFilterComposite.redraw();
		fireFiltersChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FilterNode getFilterNode() {
		// An empty root gives null rather than an empty AND node, so callers get no filter at all.
		if (this.rootFilterContainer.getChildrenItems().size() > 0) {
			// Even a single comparison is wrapped in a logical node that carries the root's
			// operator.
			LogicalOperatorFilterNode operatorNode = QueryFactory.INSTANCE.createLogicalOperatorNode(this.rootFilterContainer.getLogicalOperator()); 
			updateFilterNode(operatorNode,rootFilterContainer);
			return operatorNode;
		}
		else {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFilterNode(Outline outline, FilterNode filterNode) {
		// remove all filters
		for (AbstractItem item : this.rootFilterContainer.getChildrenItems()) {
			item.dispose();
		}
		// show new filters
		if (filterNode instanceof ComparisonFilterNode) {
			// A bare comparison goes straight into the root and keeps the root's current operator.
			fillFilterContainerFromFilterNode(outline, this.rootFilterContainer, filterNode);
		}
		else if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode operatorNode = (LogicalOperatorFilterNode)filterNode;
			// A logical top node is not nested; its operator is applied to the root and its
			// children become direct children. Any other node type, including null, leaves the
			// tree empty.
			this.rootFilterContainer.setLogicalOperator(operatorNode.getLogicalOperator());
			
			for (FilterNode childNode : operatorNode.getChildren())
				fillFilterContainerFromFilterNode(outline, this.rootFilterContainer, childNode);
		}
		this.rootFilterContainer.layout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addFilterQueryObject(QueryObject queryObject) {
		// Passing the current child count as the index appends the filter at the end.
		handleDropObjectInFilters(this.rootFilterContainer, queryObject, true, rootFilterContainer.getChildrenItems().size());
	}

	/**
	 * Create the Controls
	 */
	private void initializeControls(Composite parent) {
		parent.setLayout(new FillLayout());

		// create scroll composite for holding the normal and containers filters
		this.scrolledCompositeFilters = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		this.scrolledCompositeFilters.setBackground(Colors.White);
		// Forcing inheritance gives every nested filter control the white background.
		this.scrolledCompositeFilters.setBackgroundMode(SWT.INHERIT_FORCE);
		
		// root filter composite
		this.rootFilterComposite = new Composite(scrolledCompositeFilters, SWT.NONE);
		this.rootFilterComposite.setLayout(new RowLayout());
		
		this.rootFilterComposite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// The hint is painted only while the root container has no child controls.
				if (rootFilterContainer.getChildren().length == 0) {
					e.gc.setForeground(Colors.Gray);
					GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS_xfld, rootFilterComposite.getClientArea(),HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
				}
			}
		});
		
		// scroll filter composite
		this.scrolledCompositeFilters.setContent(this.rootFilterComposite);
		this.scrolledCompositeFilters.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Keeps the content at least as large as the viewport after every resize.
				updateScrollBarFilters();
			}
		});
		
		// create root filter container composite
		this.rootFilterContainer = createFilterContainer(rootFilterComposite, LogicalOperator.AND, -1);
		// initialize filters look and listeners
		rootFilterContainer.addItemListener( new ItemListener() {
			public void itemKeyDown(AbstractItem item, Event event) {
				if (event.character == SWT.DEL ) {
					for (AbstractItem abstractItem : rootFilterContainer.getSelectedItems()) {
						// Deletion is deferred, so this scroll update runs before disposal;
						// deleteFilterItem repeats it afterwards.
						deleteFilterItem(abstractItem);
					}

					updateScrollBarFilters();

					return;
				}
			}
			
			public void itemKeyUp(AbstractItem item, Event event) {
				// nothing to do ...
			}

			public void itemClicked(AbstractItem item) {
				// handle selection
				List<AbstractItem> selectedItems = rootFilterContainer.getSelectedItems();
				// The root container can be selected but is not in its own selected items, so it
				// is added here to be deselected too.
				if (rootFilterContainer.isSelected()) {
					selectedItems.add(rootFilterContainer);
				}
				for (AbstractItem currentItem : selectedItems) {
					if (currentItem != item) {
						currentItem.setSelected(false);
					}
				}
				item.setSelected(true);
			}
		});

		// configure drop behavior
		rootFilterContainer.setDropBehaviour(new IDropBehaviour.AbstractDropBehaviour() {

			// Set by the last canDropSelection call when the dragged item was its own target;
			// itemDroppedOutside reads it.
			protected boolean isSame = false;

			@Override
			public boolean canDropSelection(IStructuredSelection selection,
					AbstractItem targetItemContainer, int itemIndex, boolean isCopy) {
				// Only single selections are accepted. Outline objects are unwrapped to their
				// query object. An existing container or compare filter may not be dropped onto
				// itself or onto one of its descendants.
				if (selection.size() == 1) {
					Object droppedObject = selection.getFirstElement();
					if (droppedObject instanceof OutlineObject) {
						droppedObject = ((OutlineObject)droppedObject).getQueryObject();
					}
					if (droppedObject instanceof QueryObject) {
						return true;
					}
					else if (selection.getFirstElement() instanceof FilterContainer || selection.getFirstElement() instanceof CompareFilter) {
						// check if parent is the same as target or not
						AbstractItem droppedItem = (AbstractItem) selection.getFirstElement();
						isSame = droppedItem == targetItemContainer;
						if(!droppedItem.isParentOf(targetItemContainer) && !isSame ) {
							return true;
						}
					}
				}
				return false;
			}

			@Override
			public void selectionDropped(IStructuredSelection selection, AbstractItem targetItem, int itemIndex, boolean isCopy) {
				// the selection should contain only one item: the dragging item
				if (selection.size() == 1) {
					handleDropObjectInFilters(targetItem, selection.getFirstElement(), isCopy, itemIndex);
				}
			}

			@Override
			public void itemDroppedOutside(AbstractItem item) {
				// An item dragged outside is removed, unless the last check found it targeting
				// itself.
				if(!isSame) {
					deleteFilterItem(item);
				}
			}

		});

		// register drop target in order to handle outline object dragging
		DropTarget dropTarget = new DropTarget(this.rootFilterComposite, DND.DROP_COPY | DND.DROP_MOVE );
		// The dragged object is read from LocalSelectionTransfer, not from the event data, so only
		// drags inside this application are handled.
		dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void dragOver(DropTargetEvent event) {
				// don't handle item in here
			}

			@Override
			public void drop(DropTargetEvent event) {
				// if query object, add it to filter container after the last item
				if (LocalSelectionTransfer.getTransfer().getSelection() instanceof IStructuredSelection) {
					IStructuredSelection selection = (IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
					if (selection.size() == 1) {
						Object droppedObject = selection.getFirstElement();
						// Dropping the root on its own background is ignored; anything else is
						// added to the root as a copy at the end.
						if (droppedObject != rootFilterContainer) {
							handleDropObjectInFilters(rootFilterContainer, droppedObject, true ,rootFilterContainer.getChildrenItems().size());
						}
					}
				}
			}
		});
	}

	/**
	 * Add a Query Object or a Container Composite Filter into a Filter Container Composite
	 * @param targetItem The item the object was dropped on
	 * @param droppedObject The object dropped in the composite (it can be a Query Object or a 
	 * Container Composite Filter)
	 * @param isCopy Indicates whether the droppedObject should be copied or moved into the Filter Composite
	 * @param index Indicates where the droppedObject should be located
	 */
	private void handleDropObjectInFilters(AbstractItem targetItem, Object droppedObject, boolean isCopy, int index) {
		FilterContainer filterContainer = null;
		// Only containers are valid targets; any other target changes nothing and fires no change
		// event.
		if( targetItem instanceof FilterContainer) {
			filterContainer = (FilterContainer) targetItem;
			// don't move a container in itself ...
			if (droppedObject == rootFilterContainer) return;

			// get the dropped QueryObject
			if (droppedObject instanceof OutlineObject) {
				droppedObject = ((OutlineObject)droppedObject).getQueryObject();
			}

			// if a query object is dropped
			if (droppedObject instanceof QueryObject) {
				QueryObject queryObject = (QueryObject) droppedObject;
				// A target that is also a filter is replaced by a new AND container at the same
				// index that holds a copy of it, so the new filter joins it in an AND group.
				if( targetItem instanceof AbstractFilter) {
					AbstractFilter abstractFilter = (AbstractFilter) targetItem;
					AbstractItem abstractFilterParent = abstractFilter.getParentItem();
					int abstractFilterIndex = abstractFilterParent.indexOfItem(abstractFilter);
					filterContainer = createFilterContainer(abstractFilterParent, LogicalOperator.AND, abstractFilterIndex);
					abstractFilter.copyTo(filterContainer);
					abstractFilter.dispose();
				}
				// create a filter using the query object
				createCompareFilter(filterContainer, queryObject, ComparisonOperator.EQUAL,index);
			}

			// if a compare filter is dropped
			if (droppedObject instanceof CompareFilter) {
				CompareFilter droppedItem = (CompareFilter) droppedObject;
				// Within the same parent a drop either reorders the item or inserts a copy at the
				// index.
				if( droppedItem.getParentItem() == filterContainer && (targetItem instanceof FilterContainer)) {
					// dropped in the same parent container ...
					AbstractItem movedElement = isCopy ? droppedItem.copyTo(filterContainer) : droppedItem; 
					filterContainer.moveItem(movedElement, index);
				}
				else {
					if( targetItem instanceof AbstractFilter) {
						AbstractFilter abstractFilter = (AbstractFilter) targetItem;
						AbstractItem abstractFilterParent = abstractFilter.getParentItem();
						int abstractFilterIndex = abstractFilterParent.indexOfItem(abstractFilter);
						filterContainer = createFilterContainer(abstractFilterParent, LogicalOperator.AND, abstractFilterIndex);
						abstractFilter.copyTo(filterContainer);
						abstractFilter.dispose();
					} 
					// A move between containers is a copy followed by a deferred delete of the
					// original.
					AbstractItem droppedItemCopy = droppedItem.copyTo(filterContainer);// copy dropped item
					filterContainer.moveItem(droppedItemCopy,index);// put the copied dropped item to the correct position
					if (!isCopy) {
						deleteFilterItem(droppedItem);

					}
				}
			}

			// This runs for every accepted target, even when the dropped object was of neither
			// type.
			updateScrollBarFilters();
			this.rootFilterComposite.redraw();
			fireFiltersChanged();
		}

	}

	/**
	 * Create a Logical Operator Filter Container
	 * @param parent Parent composite for the Filter Container Composite
	 * @param logicalOperator The operator to be used by the Filter Container (AND, OR)
	 * @param index Indicates the location of the Filter Container
	 * @return The Logical Operator Filter Container create
	 */
	private LogicalOperatorFilterContainer createFilterContainer(Composite parent, LogicalOperator logicalOperator, int index) {
		final LogicalOperatorFilterContainer filterContainer = new LogicalOperatorFilterContainer(parent, SWT.NONE);
		filterContainer.setLogicalOperator(logicalOperator);
		// The index is applied only when the parent is an AbstractItem; inside a plain Composite
		// such as the root composite, the container stays in creation order.
		if( index != -1 &&  parent instanceof AbstractItem) {
			((AbstractItem)parent).moveItem(filterContainer, index);
		}

		return filterContainer;
	}

	/**
	 * Create a Compare Filter Composite
	 * @param filterContainer Parent container for the Compare Filter
	 * @param queryObject The query object to be compared
	 * @param operator The operator used to compare the query object
	 * @param index Indicates where the filter will be located
	 * @return The Compare Filter
	 */
	private CompareFilter createCompareFilter(FilterContainer filterContainer, QueryObject queryObject, ComparisonOperator operator, int index) {
		final CompareFilter compareFilter = new CompareFilter(filterContainer,queryObject,operator);
		// The executor is copied at creation; a later setQueryExecutor does not reach filters that
		// already exist.
		compareFilter.setQueryExecutor(queryExecutor);
		// The listener deletes the filter that holds the pressed button, so the copies that
		// CompareFilter.copyTo hands it on to delete themselves.
		compareFilter.getButtonDelete().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deleteFilterItem((AbstractItem) ((ToolItem) e.widget).getParent().getParent());
			}
		});
		// An index of -1 keeps the filter appended at the end.
		if(index != -1) {
			filterContainer.moveItem(compareFilter, index);
		}

		return compareFilter;
	}
	
	/**
	 * Remove the corresponding item and it's widgets from its parent container
	 * @param abstractItem The abstract item to be deleted
	 */
	private void deleteFilterItem(AbstractItem abstractItem) {
		final AbstractItem parentItem = abstractItem.getParentItem();
		// Items without a parent, such as the root container, are never deleted.
		if (parentItem == null) return;
		// Runs later on the UI thread, so the item is still present when this method returns.
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				abstractItem.dispose();
				// A container left with a single child is collapsed. The child is copied into the
				// grandparent at the container's index and the container is disposed. A
				// ResultObjectsContainer is only relaid out, and the root container is kept
				// because it has no parent.
				if (parentItem.getChildrenItems().size() == 1 ) {
					if (parentItem instanceof ResultObjectsContainer)
						parentItem.layout();
					else {
						AbstractItem remainingItem = parentItem.getChildrenItems().get(0);
						AbstractItem newParentItem = parentItem.getParentItem();
						if (newParentItem!= null) {
							int index = newParentItem.indexOfItem(parentItem);
							AbstractItem newItem = remainingItem.copyTo(newParentItem);
							newParentItem.moveItem(newItem, index);
							parentItem.dispose();
						}
					}
				}
				updateScrollBarFilters();
				fireFiltersChanged();
				// Redraw Filters Drop Composite
				if( rootFilterContainer.getChildren().length == 0) {
					rootFilterComposite.redraw();
				}
			}
		});
	}

	/**
	 * Update the Filters ScrollBar visibility based on control size.
	 * Called after filter entry changes.
	 */
	private void updateScrollBarFilters() {
		Point scrolledCompositeSize = new Point(this.scrolledCompositeFilters.getClientArea().width, this.scrolledCompositeFilters.getClientArea().height);
		Point childCompositeSize = this.rootFilterComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Each side takes the larger of content and viewport. Example: viewport 300x200 and
		// content 500x120 give 500x200, so scrolling happens only in the direction that overflows
		// and the hint stays centred.
		Point newSize = new Point(Math.max(childCompositeSize.x, scrolledCompositeSize.x), Math.max(childCompositeSize.y, scrolledCompositeSize.y));
		this.rootFilterComposite.setSize(newSize);
		this.rootFilterComposite.layout();
	}

	/**
	 * Fill the Filter Container Composite with the Filter Node 'filterNode'
	 * @param outline The outline selected in the Outline Composite
	 * @param container The Filter Container Composite
	 * @param filterNode The Filter Node
	 */
	private void fillFilterContainerFromFilterNode(Outline outline,FilterContainer container, FilterNode filterNode) {
		if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode operatorNode = (LogicalOperatorFilterNode)filterNode;
			// A logical node with no children creates no container; a nested one gets a new
			// container appended at the end.
			if (operatorNode.getChildren().size() > 0) {
				FilterContainer nestedContainer = createFilterContainer(container, operatorNode.getLogicalOperator(), -1);
				for (FilterNode childNode :operatorNode.getChildren()) {
					fillFilterContainerFromFilterNode(outline,nestedContainer,childNode);
				}
			}
		}
		else if (filterNode instanceof ComparisonFilterNode) {
			ComparisonFilterNode comparisonNode = (ComparisonFilterNode)filterNode;
			String queryObjectName = comparisonNode.getQueryObjectName();
			// A comparison with a null name, or a name the outline does not resolve, is dropped
			// without notice.
			if (queryObjectName != null) {
				QueryObject queryObject = outline.getQueryObjectByName(queryObjectName);
				if (queryObject != null) {
					CompareFilter cqFilter = createCompareFilter(container, queryObject, comparisonNode.getComparisonOperator(), -1);
					cqFilter.setValue(comparisonNode.getValue());
				}
			}
		}

	}

	/**
	 * Update the parent's filter node taking into consideration it's children 
	 * @param parentNode The Parent Filter Node to be updated
	 * @param filterContainer The Filter Composite Container
	 */
	private static void updateFilterNode(LogicalOperatorFilterNode parentNode, LogicalOperatorFilterContainer filterContainer) {
		// Recurses along the container tree and appends to the node's existing children, so a
		// fresh node must be passed to avoid duplicates. Items of other types are skipped.
		for (AbstractItem item : filterContainer.getChildrenItems()) {
			if (item instanceof LogicalOperatorFilterContainer) {
				LogicalOperatorFilterContainer subFilterContainer = (LogicalOperatorFilterContainer)item;
				LogicalOperatorFilterNode operatorNode = QueryFactory.INSTANCE.createLogicalOperatorNode(subFilterContainer.getLogicalOperator()); 
				parentNode.getChildren().add(operatorNode);
				updateFilterNode(operatorNode,subFilterContainer);
			}
			else if (item instanceof CompareFilter) {
				CompareFilter compareFilter = (CompareFilter)item;
				parentNode.getChildren().add(compareFilter.getCurrentFilterNode());
			}
		}
	}

	/**
	 * Get the Filter Container Composite Control
	 * @return The Filter Container Composite Control
	 */
	public LogicalOperatorFilterContainer getFilterContainer() {
		return rootFilterContainer;
	}

	/**
	 * Get the Query Executor
	 * @return the query executor
	 */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * Set the query executor
	 * @param queryExecutor the query executor to set
	 */
	@Override
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
	}

	/**
	 * Get the formatter
	 * @return the formatter
	 */
	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	/**
	 * Set the formatter
	 * @param formatter the formatter to set
	 */
	@Override
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}

}
