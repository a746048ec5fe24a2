// Stand-in for the outside controls library's ResultObjectsContainer: a drop-target item holding
// ResultObject chips that wrap within the available width (computeSize(width, DEFAULT) returns the
// wrapped height).
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class ResultObjectsContainer extends AbstractItem {

	/** SWT.V_SCROLL / H_SCROLL are stripped: the container is meant to sit in a ScrolledComposite. */
	public ResultObjectsContainer(Composite parent, int style) {
		super(parent, style & ~(SWT.V_SCROLL | SWT.H_SCROLL));
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.wrap = true;
		layout.spacing = 4;
		layout.marginLeft = layout.marginTop = layout.marginRight = layout.marginBottom = 4;
		setLayout(layout);
		createDropTarget();
	}

	/** ResultObject children in display order, as a fresh list. */
	public List<ResultObject> getResultObjects() {
		List<ResultObject> result = new ArrayList<>();
		for (AbstractItem item : getChildrenItems()) {
			if (item instanceof ResultObject) {
				result.add((ResultObject) item);
			}
		}
		return result;
	}
}
