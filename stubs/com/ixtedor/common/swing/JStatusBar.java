// Replaces part of the maker's framework (com.ixtedor.common.swing): the status bar at the foot of the windows.
package com.ixtedor.common.swing;

import com.ixtedor.common.messagepostevent.IMessagePostListener;
import com.ixtedor.common.messagepostevent.MessagePostEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * One line of text at the foot of a window. A message has a level (0 information, 1 warning,
 * 2 error, as MessagePostEvent) that sets its colour, and may be shown for a number of
 * milliseconds, after which the bar is cleared unless another message replaced it.
 */
public class JStatusBar extends JLabel implements IMessagePostListener {

	private static final long serialVersionUID = 1L;

	private static final Color WARNING_COLOR = new Color(160, 90, 0);
	private static final Color ERROR_COLOR = new Color(190, 0, 0);

	private Timer clearTimer;

	public JStatusBar() {
		this("");
	}

	public JStatusBar(String text) {
		super();
		super.setText(text);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
	}

	/**
	 * Shows an information message until replaced.
	 */
	@Override
	public void setText(String text) {
		setText(text, MessagePostEvent.INFO, 0);
	}

	/**
	 * Shows a message of the level until replaced.
	 */
	public void setText(String text, int level) {
		setText(text, level, 0);
	}

	/**
	 * Shows a message of the level for millis milliseconds (0 or less: until replaced).
	 */
	public void setText(final String text, final int level, final int millis) {
		if (SwingUtilities.isEventDispatchThread()) {
			show(text, level, millis);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					show(text, level, millis);
				}
			});
		}
	}

	/**
	 * Shows a message posted by a window.
	 */
	public void messagePosted(MessagePostEvent event) {
		setText(event.getMessage(), event.getType(), event.getTimeout());
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		int minHeight = getFontMetrics(getFont()).getHeight() + getInsets().top + getInsets().bottom;
		d.height = Math.max(d.height, minHeight);
		return d;
	}

	private void show(String text, int level, int millis) {
		if (this.clearTimer != null) {
			this.clearTimer.stop();
			this.clearTimer = null;
		}
		super.setText(text);
		if (level == MessagePostEvent.ERROR) {
			setForeground(ERROR_COLOR);
		} else if (level == MessagePostEvent.WARNING) {
			setForeground(WARNING_COLOR);
		} else {
			setForeground(UIManager.getColor("Label.foreground"));
		}
		if (millis > 0 && text != null && text.length() > 0) {
			this.clearTimer = new Timer(millis, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clear();
				}
			});
			this.clearTimer.setRepeats(false);
			this.clearTimer.start();
		}
	}

	private void clear() {
		this.clearTimer = null;
		super.setText("");
		setForeground(UIManager.getColor("Label.foreground"));
	}
}
