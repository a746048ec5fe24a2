// Stand-in for the outside controls library's AbstractTabItem: the model of one tab of a TabFolder
// (label, image and a control the subclass creates when the tab is added).
package com.sap.ui.controls.swt.composites.tabs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractTabItem {

	private final String text;
	private final Image image;

	public AbstractTabItem(String text, Image image) {
		this.text = text;
		this.image = image;
	}

	/** Creates the tab's control as a child of parent; called once by TabFolder.add. */
	public abstract void createControl(Composite parent);

	/** The control created by createControl (null before). */
	public abstract Control getControl();

	public String getText() {
		return text;
	}

	public Image getImage() {
		return image;
	}

	/** Gives the focus to the tab's control. */
	public void setFocus() {
		Control control = getControl();
		if (control != null && !control.isDisposed()) {
			control.setFocus();
		}
	}

	/** Disposes the tab's control; called by TabFolder.remove. */
	public void dispose() {
		Control control = getControl();
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
	}
}
