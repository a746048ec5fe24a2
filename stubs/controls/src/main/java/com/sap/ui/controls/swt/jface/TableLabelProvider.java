// Stand-in for the outside controls library's TableLabelProvider: a base ITableLabelProvider
// that shows every element as String.valueOf in each column, without images.
package com.sap.ui.controls.swt.jface;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TableLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return String.valueOf(element);
	}
}
