// Stand-in for the outside controls library's SplitterForm: a SashForm whose children share the
// space by weight; invisible children give up their space.
package com.sap.ui.controls.swt.basic.splitters;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class SplitterForm extends SashForm {

	public SplitterForm(Composite parent, int style) {
		super(parent, style);
	}

	/** The sashes of this stand-in are plain; the gradient cannot be shown, so this does nothing. */
	public void setGradientVisible(boolean visible) {
		// no gradient to show or hide
	}
}
