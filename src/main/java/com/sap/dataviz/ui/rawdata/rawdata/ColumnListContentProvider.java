package com.sap.dataviz.ui.rawdata.rawdata;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content provider for a flat list of columns (query objects): the list gives the elements,
 * which have no children.
 */
public class ColumnListContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}
}
