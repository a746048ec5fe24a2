// Stand-in for the outside controls library's AbstractFilter: base class of leaf filter items
// (not containers) in a FilterContainer tree.
package com.sap.ui.controls.swt.basic.qp;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractFilter extends AbstractItem {

	public AbstractFilter(Composite parent, int style) {
		super(parent, style);
	}
}
