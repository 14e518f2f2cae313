// Replaces part of the maker's framework (com.ixtedor.common.validator.gui): refuses quotes and over-long pastes in text fields.
package com.ixtedor.common.validator.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Key validator for text fields whose text goes into stored names: no quotes, no control
 * characters, and a length limit for pasted text.
 */
public class TextValidator {

	/**
	 * Consumes a typed quote or apostrophe.
	 *
	 * @throws InvalidCharTypedException when the key was refused
	 */
	public void testQuoting(KeyEvent evt) throws InvalidCharTypedException {
		char c = evt.getKeyChar();
		if (isQuote(c)) {
			evt.consume();
			throw new InvalidCharTypedException("Quoting character forbidden: " + c);
		}
	}

	/**
	 * Refuses the paste (consumes the key) when the clipboard text holds a quote or a control
	 * character, or would make the field's text longer than maxLength.
	 *
	 * @throws InvalidCharTypedException when the paste was refused
	 */
	public void testClipboard(KeyEvent evt, Toolkit toolkit, int maxLength) throws InvalidCharTypedException {
		String text = null;
		try {
			Transferable content = toolkit.getSystemClipboard().getContents(null);
			if (content != null && content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				text = (String) content.getTransferData(DataFlavor.stringFlavor);
			}
		} catch (Exception e) {
			text = null;
		}
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (isQuote(c) || Character.isISOControl(c)) {
				evt.consume();
				throw new InvalidCharTypedException("Clipboard character forbidden: " + (int) c);
			}
		}
		int current = 0;
		if (evt.getSource() instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) evt.getSource();
			String selected = field.getSelectedText();
			current = field.getText().length() - ((selected == null) ? 0 : selected.length());
		}
		if (current + text.length() > maxLength) {
			evt.consume();
			throw new InvalidCharTypedException("Clipboard text too long.");
		}
	}

	private static boolean isQuote(char c) {
		return c == '"' || c == '\'' || c == '`';
	}
}
