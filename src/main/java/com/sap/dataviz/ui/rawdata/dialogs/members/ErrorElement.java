package com.sap.dataviz.ui.rawdata.dialogs.members;

/**
 * Tree element standing for a failed members load, shown in place of the members.
 */
public class ErrorElement {

	private final String errorMessage;

	private final Throwable throwable;

	/**
	 * @param errorMessage The message to show; may be null
	 * @param throwable The cause of the failure
	 */
	public ErrorElement(String errorMessage, Throwable throwable) {
		this.errorMessage = errorMessage;
		this.throwable = throwable;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
