// Stand-in for the host IDE's class of the same name: hands out a shared helper that adds a
// Cut/Copy/Paste/Delete/Select All context menu to a Text.
package com.sap.adt.util.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

public final class AdtSWTUtilFactory {

	private static final AdtSWTUtil INSTANCE = new AdtSWTUtil();

	private AdtSWTUtilFactory() {
	}

	public static AdtSWTUtil getOrCreateSWTUtil() {
		return INSTANCE;
	}

	public static final class AdtSWTUtil {

		private AdtSWTUtil() {
		}

		/** Adds the edit menu; items are enabled on show from selection and editability. */
		public void addTextEditMenu(final Text text) {
			Menu menu = new Menu(text);
			MenuItem cut = item(menu, "Cu&t", e -> text.cut());
			MenuItem copy = item(menu, "&Copy", e -> text.copy());
			MenuItem paste = item(menu, "&Paste", e -> text.paste());
			MenuItem delete = item(menu, "&Delete", e -> text.insert(""));
			new MenuItem(menu, SWT.SEPARATOR);
			MenuItem selectAll = item(menu, "Select &All", e -> text.selectAll());
			menu.addListener(SWT.Show, e -> {
				boolean editable = text.getEditable();
				boolean selected = text.getSelectionCount() > 0;
				cut.setEnabled(editable && selected);
				copy.setEnabled(selected);
				paste.setEnabled(editable);
				delete.setEnabled(editable && selected);
				selectAll.setEnabled(text.getCharCount() > 0);
			});
			text.setMenu(menu);
			// The menu belongs to the shell; release it with the Text (which may be re-created).
			text.addListener(SWT.Dispose, e -> menu.dispose());
		}

		private static MenuItem item(Menu menu, String label, Listener action) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(label);
			item.addListener(SWT.Selection, action);
			return item;
		}
	}
}
