/*
 * Checks the order that DataTableDefaultComparator puts mixed cell values in. Null comes first.
 * The other values are grouped by kind, and the groups are ordered by kind name. Within a group,
 * values are ordered by value: numbers across their classes, and values with no natural order by
 * their text. Numbers of the same class keep full precision, and dates and timestamps compare by
 * their time.
 */
package com.sap.dataviz.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * Order of mixed cell values.
 */
class DataTableDefaultComparatorTest {

	private final DataTableDefaultComparator comparator = new DataTableDefaultComparator();

	// A class with no natural order.
	private static final class Text {
		private final String text;

		Text(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	@Test
	void mixedValuesSortByKindThenValue() {
		Text p = new Text("p");
		Text q = new Text("q");
		AtomicInteger ten = new AtomicInteger(10);
		// Long, Integer, BigDecimal and AtomicInteger all fall into the Number group, which sorts
		// by value as 2, 2.5, 3, 10. The Text objects p and q have no natural order and come out
		// in the order of their texts.
		List<Object> values = new ArrayList<Object>(Arrays.asList("b", 3L, q, ten, null, new BigDecimal("2.5"), "a", 2, p));
		values.sort(comparator);
		// Kinds in order of their names: "com.sap...$Text", "java.lang.Number", "java.lang.String".
		assertEquals(Arrays.asList(null, p, q, 2, new BigDecimal("2.5"), 3L, ten, "a", "b"), values);
	}

	@Test
	void numbersAndDatesCompareByValueAcrossClasses() {
		assertEquals(0, comparator.compare(null, null));
		// Compared by value, 2.0f is below 10. Their texts would sort the other way, since "10"
		// comes before "2.0".
		assertTrue(comparator.compare(2.0f, 10) < 0);
		// Same class keeps full precision, which doubles would lose.
		assertTrue(comparator.compare(9007199254740993L, 9007199254740992L) > 0);
		// A Timestamp and a Date compare by milliseconds in both argument orders, 2000 against
		// 1000.
		assertTrue(comparator.compare(new Timestamp(2000), new Date(1000)) > 0);
		assertTrue(comparator.compare(new Date(1000), new Timestamp(2000)) < 0);
	}
}
