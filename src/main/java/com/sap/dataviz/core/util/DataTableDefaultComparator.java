package com.sap.dataviz.core.util;

import com.sap.dataviz.core.olap.Member;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares the cell values of DataTables. Null comes first. Numbers compare by value whatever
 * their class, dates by time, members by caption, other values of one class by their natural
 * order, or by their text if they have none. Values of different kinds are ordered by kind.
 */
public class DataTableDefaultComparator implements Comparator<Object> {

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object o1, Object o2) {
		if (o1 == o2)
			return 0;
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		// e.g. every number sorts before every string ("java.lang.Number" < "java.lang.String")
		int rc = kind(o1).compareTo(kind(o2));
		if (rc != 0)
			return rc;
		if (o1 instanceof Member)
			return compare(((Member) o1).getCaption(), ((Member) o2).getCaption());
		// Values of one class use compareTo, which keeps the full precision of Long or
		// BigDecimal; dates of different classes, e.g. Date and Timestamp, too.
		if (o1 instanceof Comparable && (o1.getClass() == o2.getClass() || o1 instanceof Date))
			return ((Comparable) o1).compareTo(o2);
		// e.g. Integer 2 < Double 2.5 < Long 3
		if (o1 instanceof Number)
			return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		return o1.toString().compareTo(o2.toString());
	}

	/**
	 * Values of one kind can be compared with one another.
	 * @param value a value, not null
	 * @return the name of the kind of the value
	 */
	private static String kind(Object value) {
		if (value instanceof Number)
			return Number.class.getName();
		if (value instanceof Date)
			return Date.class.getName();
		if (value instanceof Member)
			return Member.class.getName();
		return value.getClass().getName();
	}
}
