// Replaces part of the maker's framework (com.ixtedor.common.validator.gui): a typed or pasted text was refused.
package com.ixtedor.common.validator.gui;

/**
 * A key or a paste was refused by a validator (the key event has been consumed).
 */
public class InvalidCharTypedException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidCharTypedException(String message) {
		super(message);
	}
}
