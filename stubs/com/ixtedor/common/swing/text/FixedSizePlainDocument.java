// Replaces part of the maker's framework (com.ixtedor.common.swing.text): a text document with a maximum length.
package com.ixtedor.common.swing.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A PlainDocument that holds at most maxSize characters: an insert is cut to what still fits
 * (with a beep when cut).
 */
public class FixedSizePlainDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public FixedSizePlainDocument(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null) {
			return;
		}
		int room = this.maxSize - getLength();
		if (room <= 0) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		if (text.length() > room) {
			Toolkit.getDefaultToolkit().beep();
			text = text.substring(0, room);
		}
		super.insertString(offset, text, attributes);
	}
}
