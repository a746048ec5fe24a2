// Stand-in for the outside controls library's SelectionHelper: reads the elements of a JFace
// structured selection.
package com.sap.ui.controls.swt.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public final class SelectionHelper {

	private SelectionHelper() {
	}

	/** The selected elements that are instances of type, in order, as a new mutable list. */
	public static <T> List<T> getSelectedObjects(ISelection selection, Class<T> type) {
		List<T> result = new ArrayList<>();
		if (selection instanceof IStructuredSelection structured) {
			for (Object element : structured.toList()) {
				if (type.isInstance(element)) {
					result.add(type.cast(element));
				}
			}
		}
		return result;
	}

	/** The first selected element, or null. */
	public static Object getSelectedObject(ISelection selection) {
		return selection instanceof IStructuredSelection structured ? structured.getFirstElement() : null;
	}
}
