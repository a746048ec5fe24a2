package com.sap.dataviz.ui.rawdata;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Menu;

/**
 * Allows extension of the Data Explorer context menu.
 *
 * <p>This interface should be implemented by extenders of the Data Explorer framework
 * to allow extensions of context menus used within the framework.
 * The Menu instance and the Selection are provided to the implemented method
 * of the target context menu.
 *
 */
public interface ContextMenuProvider {

	/**
	 * Fills a context menu within the Data Explorer. 
	 * @param mainMenu context menu to be filled.
	 * @param selection current selection on which context menu was called.
	 */
	public void fillMenu(Menu mainMenu, IStructuredSelection selection);
}
