// Replaces part of the maker's framework (com.ixtedor.common.zip): the error of a zip operation.
package com.ixtedor.common.zip;

/**
 * A zip archive could not be written or read.
 */
public class ZipCustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZipCustomException(String message) {
		super(message);
	}

	public ZipCustomException(String message, Throwable cause) {
		super(message, cause);
	}
}
