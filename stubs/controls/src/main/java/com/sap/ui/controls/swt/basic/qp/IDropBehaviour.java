// Stand-in for the outside controls library's IDropBehaviour: decides and performs drops of a
// LocalSelectionTransfer selection into a query-panel container. AbstractItem asks the nearest
// behaviour up the parent chain.
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.jface.viewers.IStructuredSelection;

public interface IDropBehaviour {

	/** Asked while dragging over targetItemContainer; itemIndex is the insertion index among its child items. */
	boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy);

	/** Called on drop, with the same arguments as canDropSelection. */
	void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean isCopy);

	/** Called when a drag of item ends without any drop (DND.DROP_NONE). */
	void itemDroppedOutside(AbstractItem item);

	/** Base class for anonymous behaviours. */
	public abstract static class AbstractDropBehaviour implements IDropBehaviour {
	}
}
