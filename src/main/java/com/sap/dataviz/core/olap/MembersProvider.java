package com.sap.dataviz.core.olap;

import java.util.List;

/**
 * A source of members, read when they are needed.
 */
public interface MembersProvider {

	/**
	 * @param maxMembers the maximum number of members to return; a negative value means no limit
	 * @return the members
	 */
	List<? extends Member> getMembers(int maxMembers);
}
