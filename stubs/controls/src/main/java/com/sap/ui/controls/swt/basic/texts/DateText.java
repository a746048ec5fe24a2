// Stand-in for the outside controls library's DateText: a button showing the formatted date (or
// date and time); clicking it opens a DatePopup, and picking a date there sets the calendar,
// relabels the button and fires a selection event.
package com.sap.ui.controls.swt.basic.texts;

import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.popups.DatePopup.DateDisplayMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class DateText extends Composite {

	private final DateDisplayMode mode;
	private final Button button;
	private SimpleDateFormat format;
	private Calendar calendar;

	public DateText(Composite parent, int style, DateDisplayMode mode) {
		super(parent, style);
		this.mode = mode;
		this.format = new SimpleDateFormat(
				mode == DateDisplayMode.DATE_TIME ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"); //$NON-NLS-1$ //$NON-NLS-2$
		setLayout(new FillLayout());
		button = new Button(this, SWT.PUSH);
		button.addListener(SWT.Selection, e -> openPopup());
	}

	/** Sets the SimpleDateFormat pattern of the button text. */
	public void setDateFormat(String pattern) {
		format = new SimpleDateFormat(pattern);
		updateButtonText();
	}

	/** A copy of the date, or null when none is set. */
	public Calendar getCalendar() {
		return calendar != null ? (Calendar) calendar.clone() : null;
	}

	/** Sets the date (null clears it) without firing an event. */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar != null ? (Calendar) calendar.clone() : null;
		updateButtonText();
	}

	/** The button whose text is the formatted date ("" without a date). */
	public Button getButtonText() {
		return button;
	}

	/** Notified when a date has been picked in the popup. */
	public void addSelectionListener(SelectionListener listener) {
		addTypedListener(listener, SWT.Selection);
	}

	private void updateButtonText() {
		button.setText(calendar != null ? format.format(calendar.getTime()) : "");
	}

	private void openPopup() {
		new DatePopup(button, mode).open(calendar, picked -> {
			if (!isDisposed()) {
				setCalendar(picked);
				notifyListeners(SWT.Selection, new Event());
			}
		});
	}
}
