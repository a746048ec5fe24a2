package com.sap.dataviz.ui.rawdata.dialogs.members;

/**
 * Helper class defining the configuration options of the members composite.
 */
public class MembersCompositeOptions {
	/**
	 * Each field is a plain flag that its setter stores without checks, and no option depends on
	 * another. Only view properties, children count and display mode start enabled.
	 */
	private boolean isForMemberSelection = false;
	private boolean isAllowCustomValues = false;
	private boolean isAllowMultipleSelection = false;
	private boolean isAllowViewProperties = true;
	private boolean isAllowViewChildrenCount = true;
	private boolean isAllowDisplayMode = true;
	private boolean isAllowCollapseAll = false;
	private boolean isAllowExpandAll = false;
	
	
	public boolean isForMemberSelection() {
		return isForMemberSelection;
	}
	
	/**
	 * Whether this view is being shown to select members.
	 */
	public void setForMemberSelection(boolean isForMemberSelection) {
		this.isForMemberSelection = isForMemberSelection;
	}
	
	public boolean isAllowCustomValues() {
		return isAllowCustomValues;
	}
	
	/**
	 * Defines whether the user is allowed to enter values that don't exist in the OLAP member tree.
	 */
	public void setAllowCustomValues(boolean isAllowCustomValues) {
		this.isAllowCustomValues = isAllowCustomValues;
	}
	
	public boolean isAllowMultipleSelection() {
		return isAllowMultipleSelection;
	}
	
	/**
	 * Defines whether the user is allowed to select multiple members from the OLAP tree view.
	 */
	public void setAllowMultipleSelection(boolean isAllowMultipleSelection) {
		this.isAllowMultipleSelection = isAllowMultipleSelection;
	}
	public boolean isAllowViewProperties() {
		return isAllowViewProperties;
	}
	public void setAllowViewProperties(boolean isAllowViewProperties) {
		this.isAllowViewProperties = isAllowViewProperties;
	}
	public boolean isAllowViewChildrenCount() {
		return isAllowViewChildrenCount;
	}
	public void setAllowViewChildrenCount(boolean isAllowViewChildrenCount) {
		this.isAllowViewChildrenCount = isAllowViewChildrenCount;
	}
	public boolean isAllowDisplayMode() {
		return isAllowDisplayMode;
	}
	public void setAllowDisplayMode(boolean isAllowDisplayMode) {
		this.isAllowDisplayMode = isAllowDisplayMode;
	}
	/**
	 * Collapse-all and expand-all are separate flags, so either can be offered without the other.
	 */
	public boolean isAllowCollapseAll() {
		return isAllowCollapseAll;
	}
	public void setAllowCollapseAll(boolean isAllowCollapseAll) {
		this.isAllowCollapseAll = isAllowCollapseAll;
	}
	public boolean isAllowExpandAll() {
		return isAllowExpandAll;
	}
	public void setAllowExpandAll(boolean isAllowExpandAll) {
		this.isAllowExpandAll = isAllowExpandAll;
	}
	
	
}
