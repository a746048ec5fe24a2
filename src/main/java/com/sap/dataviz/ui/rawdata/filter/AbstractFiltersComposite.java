package com.sap.dataviz.ui.rawdata.filter;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.FilterNode;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Base of the filter panels: edits a filter node and tells its listeners when the filters change.
 */
public abstract class AbstractFiltersComposite extends Composite {

	private final List<FiltersCompositeListener> listeners = new ArrayList<FiltersCompositeListener>();

	public AbstractFiltersComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Removes every filter.
	 */
	public abstract void clearFilters();

	/**
	 * @return The filter node built from the current filters, or null when there is none
	 */
	public abstract FilterNode getFilterNode();

	/**
	 * Replaces the current filters by the ones of the filter node.
	 * @param outline The outline resolving the query object names of the node
	 * @param filterNode The filter node to show
	 */
	public abstract void setFilterNode(Outline outline, FilterNode filterNode);

	/**
	 * Adds a filter on the query object.
	 */
	public abstract void addFilterQueryObject(QueryObject queryObject);

	public abstract void setQueryExecutor(QueryExecutor queryExecutor);

	public abstract void setFormatter(QueryObjectFormatter formatter);

	/**
	 * A listener already registered is not added twice.
	 */
	public void addFiltersCompositeListener(FiltersCompositeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeFiltersCompositeListener(FiltersCompositeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls filtersChanged(this) on each listener; a copy is iterated, so listeners may unregister.
	 */
	protected void fireFiltersChanged() {
		for (FiltersCompositeListener listener : new ArrayList<FiltersCompositeListener>(listeners)) {
			listener.filtersChanged(this);
		}
	}
}
