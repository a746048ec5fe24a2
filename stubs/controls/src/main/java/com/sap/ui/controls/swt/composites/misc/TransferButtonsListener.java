// Stand-in for the outside controls library's TransferButtonsListener: told which transfer
// button of a TransferButtonsComposite was pressed.
package com.sap.ui.controls.swt.composites.misc;

public interface TransferButtonsListener {

	void buttonPressed(Object source, TransferType transferType);
}
