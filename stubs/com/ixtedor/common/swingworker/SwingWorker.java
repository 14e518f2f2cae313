// Replaces part of the maker's framework (com.ixtedor.common.swingworker): background work for Swing windows.
package com.ixtedor.common.swingworker;

/**
 * A Swing background task: doInBackground() runs on a worker thread after execute(), done() then
 * runs on the event thread. Subclasses give doInBackground().
 */
public abstract class SwingWorker extends javax.swing.SwingWorker<Object, Object> {

	public SwingWorker() {
		super();
	}
}
