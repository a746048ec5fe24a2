/*
 * Supplies the members tree. A List input yields its items, and a MembersProvider yields the
 * members it loads, capped by maxMembers; a load failure becomes a single ErrorElement child.
 * hasChildren lets a Member expand only while its level index is below maxMembersDepth and it
 * reports children. getParent always returns null, and both limits default to -1.
 */
package com.sap.dataviz.ui.rawdata.dialogs.members;

import com.sap.dataviz.core.olap.Member;
import com.sap.dataviz.core.olap.MembersProvider;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the members tree. Loads members
 * from the {@link MembersProvider} on demand.
 */
public class MembersContentProvider implements ITreeContentProvider {
	private int maxMembers = -1;
	private int maxMembersDepth = -1;
	
	/**
	 * getElements delegates here, so the root input and expanded nodes resolve alike; any other
	 * element type yields no children.
	 */
	public Object[] getChildren(Object parentElement) {
		if ( parentElement instanceof List) {
			return ((List) parentElement).toArray();
		} else if ( parentElement instanceof MembersProvider ) {
			List<? extends Member> members;
			try {
				// maxMembers is passed on unchanged, -1 included.
				members = ((MembersProvider) parentElement).getMembers(maxMembers);
				return members.toArray();
			} catch (Throwable t) {
				// Catches any Throwable, not only exceptions, and shows it as a tree node instead
				// of failing the viewer.
				return new Object[] {new ErrorElement(t.getMessage(), t)};
			}
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		if ( element instanceof Member ) {  
			// For example, with maxMembersDepth 2 a member at level 2 or deeper shows no expander;
			// -1 disables this check.
			if ( maxMembersDepth >= 0 && maxMembersDepth <= ((Member) element).getLevelIndex() ) {
				return false;
			} else if ( ((Member) element).getChildrenCount() > 0) {
				return true;
			} else {
				return false;
			}
		} else if ( element instanceof MembersProvider ) {
			return true;
		}
		return false;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
	
	public int getMaxMembers() {
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}
	
	public int getMaxMembersDepth() {
		return maxMembersDepth;
	}

	public void setMaxMembersDepth(int maxMembersDepth) {
		this.maxMembersDepth = maxMembersDepth;
	}

}
