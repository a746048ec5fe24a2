package com.sap.dataviz.core.dataprovider;

/**
 * Raised when a data provider fails. Besides the message it carries details for the error dialog.
 */
public class DataProviderException extends Exception {

	private static final long serialVersionUID = 1L;

	// the details of the error, may be null
	private final String details;

	/**
	 * Initializes a DataProviderException.
	 * @param message the error message
	 * @param details the details of the error, may be null
	 * @param cause the cause of the error, may be null
	 */
	public DataProviderException(String message, String details, Throwable cause) {
		super(message, cause);
		this.details = details;
	}

	/**
	 * @return the details of the error, may be null
	 */
	public String getDetails() {
		return details;
	}
}
