// Stand-in for the outside controls library's TabFolder: a CTabFolder showing one tab per
// AbstractTabItem. Adding an item creates its control at once; the first tab added is selected.
package com.sap.ui.controls.swt.composites.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class TabFolder extends Composite {

	private final CTabFolder folder;

	public TabFolder(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		folder = new CTabFolder(this, SWT.TOP | SWT.FLAT);
	}

	/** Sets the minimum tab width in pixels (converted to the folder's minimum characters). */
	public void setTabsMinWidth(int width) {
		GC gc = new GC(folder);
		try {
			double charWidth = Math.max(1d, gc.getFontMetrics().getAverageCharacterWidth());
			folder.setMinimumCharacters(Math.max(1, (int) Math.ceil(width / charWidth)));
		} finally {
			gc.dispose();
		}
	}

	/** Adds a tab for the item and creates the item's control in the folder. */
	public void add(AbstractTabItem item) {
		CTabItem tab = new CTabItem(folder, SWT.NONE);
		tab.setText(item.getText() != null ? item.getText() : "");
		tab.setImage(item.getImage());
		tab.setData(item);
		item.createControl(folder);
		tab.setControl(item.getControl());
		if (folder.getSelection() == null) {
			folder.setSelection(tab);
		}
	}

	/** Removes the item's tab and disposes the item. */
	public void remove(AbstractTabItem item) {
		for (CTabItem tab : folder.getItems()) {
			if (tab.getData() == item) {
				tab.dispose();
			}
		}
		item.dispose();
	}

	/** The item of the selected tab, or null when there is none. */
	public AbstractTabItem getSelectedTab() {
		CTabItem tab = folder.getSelection();
		return tab != null ? (AbstractTabItem) tab.getData() : null;
	}
}
