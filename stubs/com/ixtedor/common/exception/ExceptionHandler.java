// Replaces part of the maker's framework (com.ixtedor.common.exception): logs an error and tells the user.
package com.ixtedor.common.exception;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Logs the stack trace of an error and, when a window or a message is given, shows an error dialog.
 */
public class ExceptionHandler {

	/**
	 * Logs the error and shows its message over the given component (when one is given).
	 */
	public static void process(Throwable e, Component parent) {
		if (e != null) {
			e.printStackTrace();
		}
		if (parent != null) {
			showError(parent, (e == null) ? null : e.getMessage());
		}
	}

	/**
	 * Logs the error and shows the given message (or the error's own message when it is null).
	 */
	public static void process(Throwable e, Component parent, String message) {
		if (e != null) {
			e.printStackTrace();
		}
		if (message == null && e != null) {
			message = e.getMessage();
		}
		if (parent != null || message != null) {
			showError(parent, message);
		}
	}

	/**
	 * Shows an error dialog with the message; does nothing when there is no screen.
	 */
	static void showError(final Component parent, String message) {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		final String text = (message == null || message.length() == 0) ? text("Error_Unknown", "An unexpected error occurred.") : message;
		final String title = text("Error", "Error");
		Runnable show = new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(parent, text, title, JOptionPane.ERROR_MESSAGE);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(show);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A text of the common bundle, or the given default when the bundle or key is missing.
	 */
	static String text(String key, String defaultText) {
		return I18NProviderCommon.text(key, defaultText);
	}
}
