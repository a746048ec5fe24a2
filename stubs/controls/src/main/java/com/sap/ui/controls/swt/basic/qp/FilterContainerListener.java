// Stand-in for the outside controls library's FilterContainerListener: notified when the operator
// column of a FilterContainer is double-clicked.
package com.sap.ui.controls.swt.basic.qp;

public interface FilterContainerListener {

	void operatorDoubleClicked(FilterContainer source, int x, int y);
}
