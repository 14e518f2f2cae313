// Replaces part of the maker's framework (com.ixtedor.docbase.ws): reports errors of (web) service calls.
package com.ixtedor.docbase.ws;

import com.ixtedor.common.exception.ExceptionHandler;
import com.ixtedor.common.exception.GenericException;

import java.awt.Component;
import java.util.UUID;

/**
 * Error of a service call; its static process methods log a service error and tell the user.
 */
public class WSProcessException extends GenericException {

	private static final long serialVersionUID = 1L;

	public WSProcessException(String message) {
		super(message);
	}

	public WSProcessException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Logs the error of the session's service call; shows its message over the component when one
	 * is given.
	 */
	public static void process(UUID sessionUID, Throwable e, Component parent) {
		System.err.println("Service error in session " + sessionUID);
		ExceptionHandler.process(e, parent);
	}

	/**
	 * Logs the error of the session's service call and shows the given message.
	 */
	public static void process(UUID sessionUID, Throwable e, Component parent, String message) {
		System.err.println("Service error in session " + sessionUID);
		ExceptionHandler.process(e, parent, message);
	}
}
