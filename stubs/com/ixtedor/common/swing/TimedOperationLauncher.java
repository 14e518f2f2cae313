// Replaces part of the maker's framework (com.ixtedor.common.swing): runs a long operation off the event thread while the window waits.
package com.ixtedor.common.swing;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * start() runs construct() on a worker thread and then finished() on the event thread. While it
 * runs the parent window shows the wait cursor and, when it lasts longer than a moment, a small
 * window with the operation text (setOperation) and a moving bar. start() returns at once.
 */
public abstract class TimedOperationLauncher {

	/** Milliseconds before the wait window appears. */
	private static final int SHOW_DELAY = 400;

	/** Operations running over each window, so the wait cursor stays until the last one ends. */
	private static final Map<Window, Integer> running = new WeakHashMap<Window, Integer>();

	private final Window parent;
	private String operation = "";
	private Timer showTimer;
	private JDialog waitWindow;
	private boolean done;

	public TimedOperationLauncher(Window parent) {
		this.parent = parent;
	}

	/**
	 * The text shown while the operation runs.
	 */
	public void setOperation(String operation) {
		this.operation = (operation == null) ? "" : operation;
	}

	/**
	 * The work, run on a worker thread; the result is not used by the launcher.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event thread after construct(), also when it failed: takes the wait window and
	 * cursor away. Subclasses that override it call super.finished().
	 */
	public void finished() {
		this.done = true;
		if (this.showTimer != null) {
			this.showTimer.stop();
			this.showTimer = null;
		}
		if (this.waitWindow != null) {
			this.waitWindow.dispose();
			this.waitWindow = null;
		}
		if (this.parent != null) {
			synchronized (running) {
				Integer count = running.get(this.parent);
				int left = (count == null) ? 0 : count.intValue() - 1;
				if (left <= 0) {
					running.remove(this.parent);
					this.parent.setCursor(Cursor.getDefaultCursor());
				} else {
					running.put(this.parent, Integer.valueOf(left));
				}
			}
		}
	}

	/**
	 * Starts the operation and returns at once.
	 */
	public void start() {
		onEventThread(new Runnable() {
			public void run() {
				beginWaiting();
			}
		});
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} catch (Throwable t) {
					t.printStackTrace();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		}, "TimedOperation " + this.operation);
		worker.setDaemon(true);
		worker.start();
	}

	private void beginWaiting() {
		if (this.done) {
			return;
		}
		if (this.parent != null) {
			synchronized (running) {
				Integer count = running.get(this.parent);
				running.put(this.parent, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
			}
			this.parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		this.showTimer = new Timer(SHOW_DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWaitWindow();
			}
		});
		this.showTimer.setRepeats(false);
		this.showTimer.start();
	}

	private void showWaitWindow() {
		this.showTimer = null;
		if (this.done) {
			return;
		}
		this.waitWindow = new JDialog(this.parent, Dialog.ModalityType.MODELESS);
		this.waitWindow.setUndecorated(true);
		this.waitWindow.setFocusableWindowState(false);
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(10, 16, 10, 16)));
		content.add(new JLabel(this.operation), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		content.add(bar, BorderLayout.CENTER);
		this.waitWindow.setContentPane(content);
		this.waitWindow.pack();
		this.waitWindow.setLocationRelativeTo(this.parent);
		this.waitWindow.setVisible(true);
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
