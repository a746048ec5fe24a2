// Stand-in for the outside controls library's NumericText: a single-line text field that accepts
// only a whole number (an optional '-' and digits within the long range).
package com.sap.ui.controls.swt.basic.texts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class NumericText {

	private final Text text;

	public NumericText(Composite parent, int style) {
		text = new Text(parent, style | SWT.SINGLE);
		// Rejects any edit (typed, pasted or set) that would leave something other than a long.
		text.addVerifyListener(e -> {
			String old = text.getText();
			String result = old.substring(0, e.start) + e.text + old.substring(e.end);
			e.doit = result.isEmpty() || result.equals("-") || parse(result) != null; //$NON-NLS-1$
		});
	}

	public Text getTextControl() {
		return text;
	}

	public Control getControl() {
		return text;
	}

	public String getText() {
		return text.getText();
	}

	/** Sets the text; "" clears it and text that is not a whole number is ignored. */
	public void setText(String string) {
		text.setText(string != null ? string : "");
	}

	/** The number entered, 0 while the field is empty or holds only '-'. */
	public long getValue() {
		Long value = parse(text.getText());
		return value != null ? value : 0L;
	}

	public void setValue(long value) {
		text.setText(Long.toString(value));
	}

	private static Long parse(String string) {
		if (!string.matches("-?\\d+")) { //$NON-NLS-1$
			return null;
		}
		try {
			return Long.valueOf(string);
		} catch (NumberFormatException e) {
			return null; // out of range
		}
	}
}
