// Stand-in for the outside controls library's TransferButtonsComposite: a vertically centred
// stack of push buttons (">", ">>", "<", "<<") that tell listeners which transfer was pressed.
// Hidden buttons give up their space.
package com.sap.ui.controls.swt.composites.misc;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TransferButtonsComposite extends Composite {

	private final Composite stack;
	private final Map<TransferType, Button> buttons = new EnumMap<>(TransferType.class);
	private final List<TransferButtonsListener> listeners = new ArrayList<>();

	public TransferButtonsComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		stack = new Composite(this, SWT.NONE);
		stack.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		stack.setLayout(layout);
		String[] labels = { ">", ">>", "<", "<<" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (TransferType type : TransferType.values()) {
			Button button = new Button(stack, SWT.PUSH);
			button.setText(labels[type.ordinal()]);
			button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			button.addListener(SWT.Selection, e -> {
				for (TransferButtonsListener listener : new ArrayList<>(listeners)) {
					listener.buttonPressed(this, type);
				}
			});
			buttons.put(type, button);
		}
	}

	public void addTransferButtonListener(TransferButtonsListener listener) {
		listeners.add(listener);
	}

	public void setTransferVisible(TransferType type, boolean visible) {
		Button button = buttons.get(type);
		button.setVisible(visible);
		((GridData) button.getLayoutData()).exclude = !visible;
		stack.layout(true);
		layout(true);
	}

	public void setTransferEnabled(TransferType type, boolean enabled) {
		buttons.get(type).setEnabled(enabled);
	}
}
