// Replaces part of the maker's framework (com.ixtedor.common.exception): the general unchecked error of the framework.
package com.ixtedor.common.exception;

/**
 * General framework error. Unchecked: the application throws it from constructors without a
 * throws clause and catches it around calls that do not declare it.
 */
public class GenericException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GenericException(String message) {
		super(message);
	}

	public GenericException(String message, Throwable cause) {
		super(message, cause);
	}

	public GenericException(Throwable cause) {
		super(cause);
	}
}
