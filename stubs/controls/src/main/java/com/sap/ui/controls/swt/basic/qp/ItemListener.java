// Stand-in for the outside controls library's ItemListener: key and click events of query-panel
// items, bubbled up to the listeners of every enclosing item (so the root container hears them all).
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.swt.widgets.Event;

public interface ItemListener {

	void itemKeyDown(AbstractItem item, Event event);

	void itemKeyUp(AbstractItem item, Event event);

	void itemClicked(AbstractItem item);

	/** No-op implementation to override selectively. */
	public static class ItemAdapter implements ItemListener {

		public void itemKeyDown(AbstractItem item, Event event) {
		}

		public void itemKeyUp(AbstractItem item, Event event) {
		}

		public void itemClicked(AbstractItem item) {
		}
	}
}
