package com.sap.dataviz.ui.rawdata.filter;

/**
 * Listener notified when the filters of an {@link AbstractFiltersComposite} change.
 */
public interface FiltersCompositeListener {

	/**
	 * Called after a filter was added, removed or edited.
	 * @param source The filters composite whose filters changed
	 */
	void filtersChanged(Object source);
}
