package com.sap.dataviz.ui.rawdata.dialogs.members;

import com.sap.dataviz.core.olap.Member;
import com.sap.ui.controls.swt.enums.SortType;

import java.text.Collator;
import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Viewer sorter for the members tree viewer
 */
public class MembersViewerSorter extends ViewerSorter {

	private boolean isUniqueNameVisible = false;
	private SortType sortType = SortType.NONE;
	
	
	/**
	 * With NONE every pair compares equal, so the content provider's order is kept. Non-member
	 * elements also compare equal.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		if ( sortType == SortType.NONE )
			return 0;
		
		if ( e1 instanceof Member && e2 instanceof Member ) {
			Member mem1 = (Member) e1;
			Member mem2 = (Member) e2;
			int rc = 0;
			// Sorts by unique name when it is visible, else by caption, using the default locale's
			// collator. A null name sorts before any other.
			if ( isUniqueNameVisible ) {
				rc = Comparator.nullsFirst(Collator.getInstance()).compare(mem1.getUniqueName(), mem2.getUniqueName());  
			} else {
				rc = Comparator.nullsFirst(Collator.getInstance()).compare(mem1.getCaption(), mem2.getCaption());
			}
			// Descending order negates the collator result.
			if ( sortType == SortType.DESCENDING ) {
				rc = -rc;
			}
			return rc;
		}
		
		return 0;
	}

	public boolean isUniqueNameVisible() {
		return isUniqueNameVisible;
	}

	public void setUniqueNameVisible(boolean isUniqueNameVisible) {
		this.isUniqueNameVisible = isUniqueNameVisible;
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}

	
}
