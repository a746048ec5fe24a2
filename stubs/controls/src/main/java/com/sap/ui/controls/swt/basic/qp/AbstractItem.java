// Stand-in for the outside controls library's AbstractItem: base of the query-panel items. A
// Composite that knows its parent and child items, can be selected, moved and deep-copied, bubbles
// key and click events up to the listeners of all enclosing items, is a drag source (when nested
// in another item) and, for containers, a drop target that asks the nearest IDropBehaviour.
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public abstract class AbstractItem extends Composite {

	private final List<ItemListener> itemListeners = new ArrayList<>();
	private IDropBehaviour dropBehaviour;
	private boolean selected;
	/** Caption or operator label, painted by the subclasses. */
	protected String text = "";

	public AbstractItem(Composite parent, int style) {
		super(parent, style);
		// a click on the item itself focuses it (so it gets DEL) and is reported upwards
		addListener(SWT.MouseDown, e -> {
			if (e.button == 1) {
				forceFocus();
				fireItemEvent(SWT.MouseDown, e);
			}
		});
		addListener(SWT.KeyDown, e -> fireItemEvent(SWT.KeyDown, e));
		addListener(SWT.KeyUp, e -> fireItemEvent(SWT.KeyUp, e));
		// selection highlight: a frame just inside the bounds
		addPaintListener(e -> {
			if (selected) {
				Point size = getSize();
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
				e.gc.setLineWidth(2);
				e.gc.drawRectangle(1, 1, size.x - 2, size.y - 2);
				e.gc.setLineWidth(1);
			}
		});
		if (parent instanceof AbstractItem) {
			createDragSource();
		}
	}

	public AbstractItem getParentItem() {
		Composite parent = getParent();
		return parent instanceof AbstractItem ? (AbstractItem) parent : null;
	}

	/** Child items in display order, as a fresh list. */
	public List<AbstractItem> getChildrenItems() {
		List<AbstractItem> items = new ArrayList<>();
		for (Control child : getChildren()) {
			if (child instanceof AbstractItem) {
				items.add((AbstractItem) child);
			}
		}
		return items;
	}

	public int indexOfItem(AbstractItem item) {
		return getChildrenItems().indexOf(item);
	}

	/**
	 * Moves a child item so it sits before the item now at index (indices count the child itself);
	 * an index outside the list moves it to the end.
	 */
	public void moveItem(AbstractItem child, int index) {
		List<AbstractItem> items = getChildrenItems();
		if (index >= 0 && index < items.size()) {
			if (items.get(index) != child) {
				child.moveAbove(items.get(index));
			}
		} else {
			child.moveBelow(null);
		}
		layout(true);
	}

	/** Deep copy appended as the last child of newParent; items that can be copied override this. */
	public AbstractItem copyTo(AbstractItem newParent) {
		throw new UnsupportedOperationException(getClass().getName() + " cannot be copied");
	}

	/** True if item is nested (at any depth) inside this item. */
	public boolean isParentOf(AbstractItem item) {
		for (Composite c = item == null ? null : item.getParent(); c != null; c = c.getParent()) {
			if (c == this) {
				return true;
			}
		}
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			redraw();
		}
	}

	/** Selected descendants (not this item), as a new mutable list. */
	public List<AbstractItem> getSelectedItems() {
		List<AbstractItem> result = new ArrayList<>();
		for (AbstractItem child : getChildrenItems()) {
			if (child.isSelected()) {
				result.add(child);
			}
			result.addAll(child.getSelectedItems());
		}
		return result;
	}

	public void addItemListener(ItemListener listener) {
		if (!itemListeners.contains(listener)) {
			itemListeners.add(listener);
		}
	}

	public void setDropBehaviour(IDropBehaviour dropBehaviour) {
		this.dropBehaviour = dropBehaviour;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		redraw();
	}

	/** Notifies the listeners of this item and of every enclosing item, innermost first. */
	private void fireItemEvent(int type, Event event) {
		List<ItemListener> listeners = new ArrayList<>();
		for (AbstractItem item = this; item != null; item = item.getParentItem()) {
			listeners.addAll(item.itemListeners);
		}
		for (ItemListener listener : listeners) {
			if (type == SWT.KeyDown) {
				listener.itemKeyDown(this, event);
			} else if (type == SWT.KeyUp) {
				listener.itemKeyUp(this, event);
			} else {
				listener.itemClicked(this);
			}
		}
	}

	private IDropBehaviour findDropBehaviour() {
		for (AbstractItem item = this; item != null; item = item.getParentItem()) {
			if (item.dropBehaviour != null) {
				return item.dropBehaviour;
			}
		}
		return null;
	}

	/** The item drags itself as StructuredSelection(this) through LocalSelectionTransfer. */
	private void createDragSource() {
		DragSource source = new DragSource(this, DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(LocalSelectionTransfer.getTransfer());
		source.addDragListener(new DragSourceAdapter() {
			@Override
			public void dragStart(DragSourceEvent event) {
				LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(AbstractItem.this));
				LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				event.data = LocalSelectionTransfer.getTransfer().getSelection();
			}

			@Override
			public void dragFinished(DragSourceEvent event) {
				if (event.detail == DND.DROP_NONE && !isDisposed()) {
					IDropBehaviour behaviour = findDropBehaviour();
					if (behaviour != null) {
						behaviour.itemDroppedOutside(AbstractItem.this);
					}
				}
				LocalSelectionTransfer.getTransfer().setSelection(null);
			}
		});
	}

	/** Makes this item a drop target for LocalSelectionTransfer; called by container items. */
	protected void createDropTarget() {
		DropTarget target = new DropTarget(this, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT);
		target.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetEvent event) {
				handleDrop(event, false);
			}

			@Override
			public void dragOver(DropTargetEvent event) {
				handleDrop(event, false);
			}

			@Override
			public void dragOperationChanged(DropTargetEvent event) {
				handleDrop(event, false);
			}

			@Override
			public void drop(DropTargetEvent event) {
				handleDrop(event, true);
			}
		});
	}

	private void handleDrop(DropTargetEvent event, boolean drop) {
		if (!drop && (event.detail == DND.DROP_DEFAULT || event.detail == DND.DROP_NONE)) {
			event.detail = (event.operations & DND.DROP_MOVE) != 0 ? DND.DROP_MOVE : event.operations & DND.DROP_COPY;
		}
		ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		IDropBehaviour behaviour = findDropBehaviour();
		if (event.detail == DND.DROP_NONE || behaviour == null || !(selection instanceof IStructuredSelection) || selection.isEmpty()) {
			event.detail = DND.DROP_NONE;
			return;
		}
		IStructuredSelection structured = (IStructuredSelection) selection;
		int index = getDropIndex(toControl(event.x, event.y));
		boolean isCopy = event.detail == DND.DROP_COPY;
		event.feedback = DND.FEEDBACK_SCROLL;
		if (drop) {
			behaviour.selectionDropped(structured, this, index, isCopy);
		} else if (!behaviour.canDropSelection(structured, this, index, isCopy)) {
			event.detail = DND.DROP_NONE;
		}
	}

	/** Insertion index for a point (control coordinates); suits children wrapped in rows. */
	protected int getDropIndex(Point p) {
		List<AbstractItem> items = getChildrenItems();
		for (int i = 0; i < items.size(); i++) {
			Rectangle b = items.get(i).getBounds();
			if (p.y < b.y || p.y < b.y + b.height && p.x < b.x + b.width / 2) {
				return i;
			}
		}
		return items.size();
	}
}
