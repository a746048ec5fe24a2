/*
 * Drives the max-rows spinner of the raw data view as a user typing into it would, and checks the
 * warning balloon, the text color and the stored preference. Typing goes through GTK entry calls
 * reached by reflection. The balloon is read from the toolTip captured by the spinner's anonymous
 * Modify listener, so the test needs the GTK port of SWT. The preference is saved first and
 * restored in finally, because accepted entries write to it. The test ends with a refresh and
 * counts the grid rows to show that the stored limit reaches the query.
 */
package com.sap.dataviz.ui.rawdata;

import static com.sap.dataviz.ui.rawdata.tests.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.jupiter.api.Test;

import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.rawdata.RawDataComposite;
import com.sap.dataviz.ui.rawdata.tests.UiTestSupport;
import com.sap.ui.controls.swt.common.Colors;

/** The max-rows spinner: its warnings, the value kept in the preference and used at the next refresh. */
class RowLimitTest {

	/**
	 * Replaces the spinner's text as typing does: through the GTK entry, whose change signal SWT
	 * turns into the Modify event (SWT has no setText for a Spinner; posted keys are lost under
	 * Xvfb once the warning balloon shows).
	 */
	private static void type(Spinner spinner, String text) throws Exception {
		// The GTK class is loaded through the loader of Spinner so that it resolves alongside the
		// SWT classes in use; this exists only on the GTK port.
		Class<?> gtk = Class.forName("org.eclipse.swt.internal.gtk.GTK", true, Spinner.class.getClassLoader());
		// The widget's public handle field holds the native entry pointer that the GTK calls take
		// as their first argument.
		long handle = Spinner.class.getField("handle").getLong(spinner);
		// Deleting from 0 to -1 clears the whole text, so the insert below replaces the value
		// instead of appending to it.
		gtk.getMethod("gtk_editable_delete_text", long.class, int.class, int.class).invoke(null, handle, 0, -1);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// The insert takes the UTF-8 bytes and their length, and the int[1] carries the insert
		// position in and out.
		gtk.getMethod("gtk_editable_insert_text", long.class, byte[].class, int.class, int[].class)
				.invoke(null, handle, bytes, bytes.length, new int[1]);
		// Gives the resulting Modify handling time to run before the caller asserts on the balloon
		// or the preference.
		spin(100);
	}

	/** The balloon the spinner shows its warnings in. */
	private static ToolTip balloon(Spinner spinner) throws Exception {
		// Returns the toolTip of the first Modify listener, cast as a TypedListener around a
		// ModifyListener with a field val$toolTip, or null when the spinner has no Modify
		// listener.
		for (Listener listener : spinner.getListeners(SWT.Modify)) {
			ModifyListener modify = (ModifyListener) ((TypedListener) listener).getEventListener();
			Field field = modify.getClass().getDeclaredField("val$toolTip");
			field.setAccessible(true);
			return (ToolTip) field.get(modify);
		}
		return null;
	}

	@Test
	void warnsAndKeepsAValidValueForTheNextRefresh() throws Exception {
		// Saved so that finally can restore it, since the values typed below change the stored
		// preference.
		int saved = DataExplorerPreferences.getMaxRows();
		DataExplorerInput input = input(sampleProvider());
		// With limits of 10 and 20000, 5 is too small and 30000 too large in the steps below.
		input.setMinRowLimit(10);
		input.setMaxRowLimit(20000);
		DataExplorerViewPart view = showView(input);
		try {
			RawDataComposite rawData = rawData(input);
			Spinner spinner = explorer(rawData).getspinnerMaxRows();
			ToolTip balloon = balloon(spinner);

			type(spinner, "5");
			assertEquals("The value is less than the minimum of 10 rows.", balloon.getMessage());
			assertTrue(balloon.isVisible());
			assertEquals(Colors.Red, spinner.getForeground());
			// 7000 lies within the limits but above 5000, so it warns without turning the text
			// red.
			type(spinner, "7000");
			assertEquals("Fetching more than 5000 rows can take a long time.", balloon.getMessage());
			assertEquals(Colors.Black, spinner.getForeground());
			type(spinner, "");
			assertEquals("Enter a whole number.", balloon.getMessage());
			type(spinner, "30000");
			assertEquals("The value is greater than the maximum of 20000 rows.", balloon.getMessage());
			// Of 5, 7000, the empty text and 30000, only 7000 was stored.
			assertEquals(7000, DataExplorerPreferences.getMaxRows(), "the value over the performance limit is kept, no rejected one");
			// FocusOut sets the rejected 30000 to the maximum, 20000.
			UiTestSupport.notify(spinner, SWT.FocusOut);
			assertEquals(20000, spinner.getSelection());

			// 11 lies within 10..20000 and below 5000, so no warning shows.
			type(spinner, "11");
			assertFalse(balloon.isVisible());
			assertNotEquals(Colors.Red, spinner.getForeground());
			assertEquals(11, DataExplorerPreferences.getMaxRows());
			UiTestSupport.notify(explorer(rawData).getItemRefresh(), SWT.Selection);
			waitForQuery(rawData);
			// Only rows whose first cell has text are counted; with the limit at 11, the refresh
			// fills exactly 11 rows.
			assertEquals(11, Arrays.stream(grid(rawData).getItems()).filter(i -> !i.getText(0).isEmpty()).count());
		} finally {
			DataExplorerPreferences.setMaxRows(saved);
			page().hideView(view);
		}
	}
}
