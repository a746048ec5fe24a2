package com.sap.dataviz.ui.rawdata.datapreview;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The NullSelectionProvider is the implementation of the ISelectionProvider that does nothing
 */
public class NullSelectionProvider implements ISelectionProvider {
	
	/**
	 * {@inheritDoc}
	 */
	public ISelection getSelection() {
		// Always the shared empty selection; the selection never changes, so listeners are never
		// stored or notified.
		return StructuredSelection.EMPTY;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelection(ISelection selection) {
	  // nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// nothing
	}
}
