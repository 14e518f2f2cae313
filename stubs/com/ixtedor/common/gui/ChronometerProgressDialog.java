// Replaces part of the maker's framework (com.ixtedor.common.gui): progress dialog showing the elapsed time of a running task.
package com.ixtedor.common.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import com.ixtedor.common.i18n.I18NProviderCommon;

/**
 * An indeterminate progress bar with a chronometer (hh:mm:ss since start). start() shows it on the
 * event thread (a modal one blocks there, pumping events, until stop() hides it); stop() hides it.
 * Both may be called from any thread.
 */
public class ChronometerProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel timeLabel = new JLabel("00:00:00", SwingConstants.CENTER);
	private final Timer timer;
	private long startTime;
	/** Counts the stop() calls, so a start() overtaken by a stop() does not show the dialog. */
	private volatile int stops = 0;

	public ChronometerProgressDialog(Frame owner, boolean modal) {
		super(owner, modal);
		String title = "Processing";
		try {
			title = I18NProviderCommon.getInstance().getBundle().getString("Processing");
		}
		catch (RuntimeException e) {
			// keeps the English title when the bundle or the key is missing
		}
		setTitle(title);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(bar, BorderLayout.CENTER);
		panel.add(timeLabel, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setPreferredSize(new Dimension(300, 100));
		pack();
		setLocationRelativeTo(owner);
		timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTime();
			}
		});
	}

	private void updateTime() {
		long secs = getElapsedTime() / 1000;
		timeLabel.setText(String.format("%02d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60));
	}

	/**
	 * Milliseconds since start(), 0 before it.
	 */
	private long getElapsedTime() {
		return (startTime == 0) ? 0 : System.currentTimeMillis() - startTime;
	}

	/**
	 * Starts the chronometer and shows the dialog, unless stop() is called before it shows.
	 */
	public void start() {
		final int stopsAtStart = stops;
		if (SwingUtilities.isEventDispatchThread()) {
			showDialog(stopsAtStart);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showDialog(stopsAtStart);
				}
			});
		}
	}

	private void showDialog(int stopsAtStart) {
		if (stops != stopsAtStart) {
			return;
		}
		startTime = System.currentTimeMillis();
		updateTime();
		timer.start();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * Stops the chronometer and hides the dialog.
	 */
	public void stop() {
		stops++;
		if (SwingUtilities.isEventDispatchThread()) {
			hideDialog();
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					hideDialog();
				}
			});
		}
	}

	private void hideDialog() {
		timer.stop();
		setVisible(false);
	}
}
