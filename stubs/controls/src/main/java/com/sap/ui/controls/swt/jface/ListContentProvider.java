// Stand-in for the outside controls library's ListContentProvider: the elements of a Collection
// or array input (read again on every refresh, so a live list can be edited in place).
package com.sap.ui.controls.swt.jface;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

public class ListContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object input) {
		if (input instanceof Collection<?> collection) {
			return collection.toArray();
		}
		if (input instanceof Object[] array) {
			return array;
		}
		return new Object[0];
	}
}
