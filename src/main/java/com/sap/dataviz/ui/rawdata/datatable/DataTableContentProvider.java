package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataTable;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the rows of a data table, or the elements of a row collection or array, as viewer elements.
 */
public class DataTableContentProvider implements IStructuredContentProvider {

	/**
	 * A DataTable gives its rows, a Collection its elements and an array itself; anything else,
	 * null included, gives no element.
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof DataTable) {
			return ((DataTable) inputElement).getRows().toArray();
		} else if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		} else if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return new Object[0];
	}
}
