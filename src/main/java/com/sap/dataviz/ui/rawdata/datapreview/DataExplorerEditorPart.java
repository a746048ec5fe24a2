/*
 * Shows a data explorer as a workbench editor that never becomes dirty and cannot be saved. init
 * accepts only a DataExplorerEditorInput. Its setInput step takes the part name and the
 * DataExplorerInput from it before the superclass records the input. createPartControl later
 * builds a DataExplorerComposite from that stored input and refreshes it, so init must have run
 * first. The composite is exposed through getDataExplorerComposite, which the action bar
 * contributor uses to serve the global Refresh command.
 */
package com.sap.dataviz.ui.rawdata.datapreview;

import com.sap.dataviz.ui.rawdata.DataExplorerComposite;
import com.sap.dataviz.ui.rawdata.DataExplorerInput;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * DataExplorerEditorPart is the editor part for the data explorer.
 */
public class DataExplorerEditorPart extends EditorPart {

	/** The root composite */
	private Composite rootComposite = null;
	
	/** The data explorer composite */
	private DataExplorerComposite dataExplorerComposite = null;
	
	/** The data explorer input */
	private DataExplorerInput dataExplorerInput = null;
	
	/** The editor ID */
	public static String EDITOR_ID = "com.sap.dataviz.ui.editor.datapreview";
	
	/**
	 * {@inheritDoc}
	 */
	public void doSave(IProgressMonitor monitor) {

	}

	/**
	 * {@inheritDoc}
	 */
	public void doSaveAs() {
		
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		
		try {
			setInput(input);
		} catch (Exception ex) {
			// Any failure in setInput, including a wrong input type, becomes a PartInitException,
			// so the workbench reports that the editor failed to open.
			throw new PartInitException("Init exception", ex);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setInput(IEditorInput input) {		
		// Rejecting other input types here keeps the cast below valid.
		if (!(input instanceof DataExplorerEditorInput)) {
			throw new RuntimeException("Editor input must be a DataExplorerEditorInput instance");
		}
		
		DataExplorerEditorInput dataExplorerEditorInput = (DataExplorerEditorInput) input;
		setPartName(dataExplorerEditorInput.getName());
		this.dataExplorerInput = dataExplorerEditorInput.getDataExplorerInput();
		
		// The superclass call comes last, so the input is recorded only after the type check and
		// field assignment have succeeded.
		super.setInput(input);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDirty() {		
		// Always clean, matching the empty doSave and doSaveAs, so closing the editor never asks
		// to save.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public void createPartControl(Composite parent) {
		this.rootComposite = new Composite(parent, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		// A 5-pixel margin on each side surrounds the single explorer child, which FillLayout
		// stretches over the rest of the area.
		fillLayout.marginWidth = 5;
		fillLayout.marginHeight = 5;
		this.rootComposite.setLayout(fillLayout);
		
		this.dataExplorerComposite = new DataExplorerComposite(this.rootComposite, SWT.NONE);
		this.dataExplorerComposite.setDataExplorerItems(this.dataExplorerInput.getDataExplorerItems());
		this.dataExplorerComposite.setDataProvider(this.dataExplorerInput.getDataProvider());
		this.dataExplorerComposite.setMaxRowLimit(this.dataExplorerInput.getMaxRowLimit());
		this.dataExplorerComposite.setMinRowLimit(this.dataExplorerInput.getMinRowLimit());
		this.dataExplorerComposite.setMaxRows(this.dataExplorerInput.getMaxRows());
		this.dataExplorerComposite.setRefreshMode(this.dataExplorerInput.getRefreshMode());
		this.dataExplorerComposite.setDclMessageText(this.dataExplorerInput.getDclMessageText());
		this.dataExplorerComposite.refresh();
		
		// The editor publishes a selection that is always empty and ignores listeners, so other
		// parts see no selection from it.
		getEditorSite().setSelectionProvider(new NullSelectionProvider());
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocus() {
		// Depends on createPartControl having run; before that the composite field is null.
		this.dataExplorerComposite.setFocus();
	}
	
	/**
	 * Get the data explorer composite
	 * 
	 * @return The data explorer composite
	 */
	public DataExplorerComposite getDataExplorerComposite() {
		return this.dataExplorerComposite;
	}
	
	/**
	 * Get the data explorer input
	 * 
	 * @return The data explorer input
	 */
	public DataExplorerInput getDataExplorerInput() {
		return this.dataExplorerInput;
	}
}
