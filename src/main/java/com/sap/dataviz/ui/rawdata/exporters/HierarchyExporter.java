package com.sap.dataviz.ui.rawdata.exporters;

import com.sap.dataviz.core.dataprovider.Outline;
import com.sap.dataviz.core.hierarchies.Hierarchy;
import com.sap.dataviz.core.hierarchies.HierarchyNodeProvider;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Define general methods for exporting a Hierarchy to different formats
 * 
 */
public interface HierarchyExporter
{

	/**
	 * @return the name of the Exporter for the UI
	 */
	public abstract String getName();

	/**
	 * @return the icon to display for the Exporter
	 */
	public abstract Image getImage();

	/**
	 * The method should perform, what ever is required and give user interface feed back.
	 * 
	 * @param parentShell The parent shell for user interaction
	 * @param outline The outline to work on
	 * @param hierarchy The hierarchy to work on
	 * @param hierarchyNodeProvider hierarchy node provider for hierarchy
	 */
	public abstract void exportHierarchy(Shell parentShell, Outline outline, Hierarchy hierarchy, HierarchyNodeProvider hierarchyNodeProvider);
}
