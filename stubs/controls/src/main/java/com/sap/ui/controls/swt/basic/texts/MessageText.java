// Stand-in for the outside controls library's MessageText: a single-line text field that shows a
// hint message while it is empty (SWT Text.setMessage).
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class MessageText {

	private final Text text;

	public MessageText(Composite parent, int style) {
		text = new Text(parent, style | SWT.SINGLE);
	}

	/** Sets the hint shown while the field is empty. */
	public void setMessage(String message) {
		text.setMessage(message != null ? message : "");
	}

	public Control getControl() {
		return text;
	}

	public Text getTextControl() {
		return text;
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String string) {
		text.setText(string != null ? string : "");
	}
}
