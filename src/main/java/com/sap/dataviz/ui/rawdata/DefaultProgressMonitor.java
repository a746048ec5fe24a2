/*
 * Progress monitor that records each logged message with the current time, ignores progress
 * messages and exposes a cancel flag that another party sets.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.common.ProgressMonitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DefaultProgressMonitor implements ProgressMonitor {
	
	private List<LogEntry> logEntries = new ArrayList<LogEntry>();
	
	private boolean canceled = false;
	
	public boolean isCanceled() {
		return canceled;
	}

	public void setMessage(String message, int currentWork, int totalWork) {
	}
	
	/**
	 * The timestamp is taken when log is called, so entries stay in call order.
	 */
	public void log(String message) {
		logEntries.add(new LogEntry(new Date(), message));
	}
	
	/**
	 * Returns the live list, so entries logged later appear in it.
	 */
	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
	
}
