package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input of the data explorer editor: a title and the data explorer input to show. It is not
 * persisted, so the editor is not restored on restart.
 */
public class DataExplorerEditorInput implements IEditorInput {

	private final String title;

	private final DataExplorerInput dataExplorerInput;

	/**
	 * @param title The editor title
	 * @param dataExplorerInput The data explorer input
	 */
	public DataExplorerEditorInput(String title, DataExplorerInput dataExplorerInput) {
		this.title = title;
		this.dataExplorerInput = dataExplorerInput;
	}

	public DataExplorerInput getDataExplorerInput() {
		return dataExplorerInput;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return DataExplorerIcons.Small.TABLE;
	}

	public String getName() {
		return title;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return title;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
