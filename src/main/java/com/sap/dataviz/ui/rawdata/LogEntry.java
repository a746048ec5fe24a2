/*
 * Immutable log record: a timestamp, a message and a flag marking a start entry.
 */
package com.sap.dataviz.ui.rawdata;

import java.util.Date;

public class LogEntry {

	private Date date = null;
	
	private String message = null;
	
	private boolean start = false;

	public LogEntry(Date date, String message, boolean start) {
		// Both date and message are required, so the getters never return null.
		if (date == null) {
			throw new IllegalArgumentException();
		}
		if (message == null) {
			throw new IllegalArgumentException();
		}
		this.date = date;
		this.message = message;
		this.start = start;
	}
	
	/**
	 * Entries built without the flag are never start entries.
	 */
	public LogEntry(Date date, String message) {
		this(date, message, false);
	}
	
	/**
	 * The timestamp is the time of construction.
	 */
	public LogEntry(String message) {
		this(new Date(), message, false);
	}

	public Date getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public boolean isStart() {
		return start;
	}

}
