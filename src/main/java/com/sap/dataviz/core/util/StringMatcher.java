package com.sap.dataviz.core.util;

/**
 * Matches strings against a pattern where "*" stands for any characters and "?" for one
 * character. It hands on to org.eclipse.core.text.StringMatcher.
 */
public class StringMatcher {

	// the platform matcher doing the work
	private final org.eclipse.core.text.StringMatcher matcher;

	/**
	 * Initializes a StringMatcher.
	 * @param pattern the pattern to match
	 * @param ignoreCase whether case is ignored
	 * @param ignoreWildCards whether "*" and "?" are taken as plain characters
	 */
	public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
		matcher = new org.eclipse.core.text.StringMatcher(pattern, ignoreCase, ignoreWildCards);
	}

	/**
	 * @param text the text to match
	 * @return true if the whole text matches the pattern
	 */
	public boolean match(String text) {
		return matcher.match(text);
	}
}
