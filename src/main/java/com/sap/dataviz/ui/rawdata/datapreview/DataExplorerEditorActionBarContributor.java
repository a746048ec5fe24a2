package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.dataviz.ui.rawdata.DataExplorerComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * The DataExplorerEditorActionBarContributor class manage the toolbar action 
 */
public class DataExplorerEditorActionBarContributor extends EditorActionBarContributor {
	
	/** The active editor */
	private IEditorPart activeEditor;
	
	/** The refresh action */
	private Action refreshAction;
	
	/**
	 * {@inheritDoc}
	 */
	public void init(IActionBars actionBars) {
		super.init(actionBars);
		
		// The action looks up the editor when it runs, so one action serves whichever editor is
		// active; for other editor types it does nothing.
		this.refreshAction = new Action() {
			public void run() {
				if (activeEditor instanceof DataExplorerEditorPart) {
					DataExplorerEditorPart dataExplorerEditorPart = (DataExplorerEditorPart) activeEditor;
					DataExplorerComposite dataExplorerComposite = dataExplorerEditorPart.getDataExplorerComposite();
					dataExplorerComposite.refresh();
				}
			}
		};
		
		// This action handles the workbench's global Refresh command (F5) while the editor is active.
		// The command id is given here, so the handler is bound even in a host that registers no
		// global Refresh action of its own.
		this.refreshAction.setActionDefinitionId(IWorkbenchCommandConstants.FILE_REFRESH);
		actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), this.refreshAction);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		// The editor is stored so that refresh targets the most recently activated editor.
		this.activeEditor = targetEditor;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		this.refreshAction = null;
		super.dispose();
	}
}
