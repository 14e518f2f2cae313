// Replaces part of the maker's framework (com.ixtedor.common.swing): key checks for text fields.
package com.ixtedor.common.swing;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.messagepostevent.MessagePostEvent;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Key listener helpers: refuse quoting characters and text beyond a length, and refuse pasting a
 * clipboard that does not hold a whole number that fits. A refused key is consumed and, when a
 * status bar is given, the reason is shown there.
 */
public final class JTextFieldHelper {

	private static final int MESSAGE_MILLIS = 5000;

	private JTextFieldHelper() {
	}

	/**
	 * For keyTyped: refuses ' and " and any printable character that would make the text of the
	 * source field longer than limit.
	 */
	public static void checkQuotingLimit(KeyEvent evt, JStatusBar statusBar, int limit) {
		char c = evt.getKeyChar();
		if (c == '\'' || c == '"') {
			evt.consume();
			show(statusBar, "Quoting_character_forbidden");
			return;
		}
		if (c < ' ' || c == KeyEvent.VK_DELETE || c == KeyEvent.CHAR_UNDEFINED) {
			return;
		}
		if (evt.getSource() instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) evt.getSource();
			int selected = Math.abs(field.getSelectionEnd() - field.getSelectionStart());
			if (field.getText().length() - selected >= limit) {
				evt.consume();
				show(statusBar, "Text_too_long!");
			}
		}
	}

	/**
	 * For keyPressed: on a paste (Ctrl+V or Shift+Insert) refuses a clipboard that is not made of
	 * digits only or that would make the text of the source field longer than limit.
	 */
	public static void checkIntegerClipboardValid(KeyEvent evt, JStatusBar statusBar, Toolkit toolkit, int limit) {
		boolean paste = (evt.getKeyCode() == KeyEvent.VK_V && evt.isControlDown())
				|| (evt.getKeyCode() == KeyEvent.VK_INSERT && evt.isShiftDown());
		if (!paste) {
			return;
		}
		String text = null;
		try {
			Clipboard clipboard = toolkit.getSystemClipboard();
			if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				text = (String) clipboard.getData(DataFlavor.stringFlavor);
			}
		} catch (Exception e) {
			text = null;
		}
		int current = 0;
		if (evt.getSource() instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) evt.getSource();
			current = field.getText().length() - Math.abs(field.getSelectionEnd() - field.getSelectionStart());
		}
		if (text == null || !text.matches("[0-9]+") || current + text.length() > limit) {
			evt.consume();
			show(statusBar, "Clipboard_character_forbidden");
		}
	}

	private static void show(JStatusBar statusBar, String key) {
		if (statusBar == null) {
			return;
		}
		statusBar.setText(I18NProviderCommon.text(key, key), MessagePostEvent.ERROR, MESSAGE_MILLIS);
	}
}
