package com.sap.dataviz.core.olap;

import com.sap.dataviz.core.common.Property;

import java.util.List;

/**
 * A member of an OLAP hierarchy, as held in a DataTable cell. A member with children is also a
 * MembersProvider of them.
 */
public interface Member {

	/**
	 * @return the caption of the member, may be null
	 */
	String getCaption();

	/**
	 * @return the unique name of the member, may be null
	 */
	String getUniqueName();

	/**
	 * @return the level of the member in its hierarchy, 0 for the top level
	 */
	int getLevelIndex();

	/**
	 * @return the number of children of the member
	 */
	int getChildrenCount();

	/**
	 * @return the properties of the member
	 */
	List<? extends Property> getProperties();
}
