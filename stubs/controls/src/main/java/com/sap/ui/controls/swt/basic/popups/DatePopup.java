// Stand-in for the outside controls library's DatePopup: a small popup shell below an owner
// control with a calendar (and, in DATE_TIME mode, a time field) and OK/Cancel; OK, Enter or a
// double click on a day hands the picked calendar to a callback.
package com.sap.ui.controls.swt.basic.popups;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

public class DatePopup {

	/** What the popup lets the user pick. */
	public enum DateDisplayMode {
		DATE, DATE_TIME
	}

	private final Control owner;
	private final DateDisplayMode mode;

	public DatePopup(Control owner, DateDisplayMode mode) {
		this.owner = owner;
		this.mode = mode;
	}

	/**
	 * Opens the popup (without blocking) on the initial date, or today when null. The callback gets
	 * the picked date; cancelling (Cancel, ESC, clicking elsewhere) just closes the popup.
	 */
	public void open(Calendar initial, Consumer<Calendar> onPicked) {
		Calendar start = initial != null ? initial : new GregorianCalendar();
		Shell shell = new Shell(owner.getShell(), SWT.TOOL | SWT.BORDER);
		shell.setLayout(new GridLayout(1, false));
		DateTime date = new DateTime(shell, SWT.CALENDAR);
		date.setDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		DateTime time = null;
		if (mode == DateDisplayMode.DATE_TIME) {
			time = new DateTime(shell, SWT.TIME | SWT.MEDIUM);
			time.setTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
			time.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		}
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		Button ok = new Button(buttons, SWT.PUSH);
		ok.setText(IDialogConstants.OK_LABEL);
		ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button cancel = new Button(buttons, SWT.PUSH);
		cancel.setText(IDialogConstants.CANCEL_LABEL);
		cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		DateTime timeField = time;
		Runnable pick = () -> {
			Calendar picked = new GregorianCalendar(date.getYear(), date.getMonth(), date.getDay());
			if (timeField != null) {
				picked.set(Calendar.HOUR_OF_DAY, timeField.getHours());
				picked.set(Calendar.MINUTE, timeField.getMinutes());
				picked.set(Calendar.SECOND, timeField.getSeconds());
			}
			shell.dispose();
			onPicked.accept(picked);
		};
		ok.addListener(SWT.Selection, e -> pick.run());
		date.addListener(SWT.DefaultSelection, e -> pick.run());
		cancel.addListener(SWT.Selection, e -> shell.dispose());
		shell.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				shell.dispose();
			}
		});
		shell.addListener(SWT.Deactivate, e -> shell.getDisplay().asyncExec(() -> {
			if (!shell.isDisposed()) {
				shell.dispose();
			}
		}));
		shell.setDefaultButton(ok);
		shell.pack();
		Point location = owner.toDisplay(0, owner.getSize().y);
		shell.setLocation(location);
		shell.open();
	}
}
