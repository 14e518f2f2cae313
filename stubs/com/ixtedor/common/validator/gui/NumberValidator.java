// Replaces part of the maker's framework (com.ixtedor.common.validator.gui): lets only digits be typed.
package com.ixtedor.common.validator.gui;

import java.awt.event.KeyEvent;

/**
 * Key validator for number fields.
 */
public class NumberValidator {

	/**
	 * Consumes a typed key that is not a digit (editing keys such as Backspace pass).
	 */
	public void integerNumbers(KeyEvent evt) {
		char c = evt.getKeyChar();
		if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
			return;
		}
		if (!Character.isDigit(c)) {
			evt.consume();
		}
	}
}
