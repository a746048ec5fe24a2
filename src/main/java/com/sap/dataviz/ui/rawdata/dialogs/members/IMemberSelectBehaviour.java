package com.sap.dataviz.ui.rawdata.dialogs.members;

import com.sap.dataviz.core.olap.Member;

/**
 * Defines an extension point to allow or disallow certain members to be selected
 * (checked).
 */
public interface IMemberSelectBehaviour {

	/**
	 * Returns true if the user may check the given member.
	 */
	boolean canSelect(Member member);

}
