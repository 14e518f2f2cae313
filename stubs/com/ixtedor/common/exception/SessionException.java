// Replaces part of the maker's framework (com.ixtedor.common.exception): the unchecked error for session problems.
package com.ixtedor.common.exception;

/**
 * Raised when a session is missing, expired or cannot be updated. Unchecked, like GenericException.
 */
public class SessionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SessionException(String message) {
		super(message);
	}

	public SessionException(String message, Throwable cause) {
		super(message, cause);
	}

	public SessionException(Throwable cause) {
		super(cause);
	}
}
