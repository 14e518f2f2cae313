// Replaces part of the maker's framework (com.ixtedor.common.gui): the common contract of the framework's windows.
package com.ixtedor.common.gui;

/**
 * A window that can be asked to close and be told it is the selected one.
 */
public interface StandardGUI {

	/**
	 * Closes the window; returns false when the window refused to close.
	 */
	boolean close();

	/**
	 * Tells the window whether it is the selected (active) one.
	 */
	void setSelected(boolean selected);
}
