// Replaces part of the maker's framework (com.ixtedor.common.swing): the framework's button.
package com.ixtedor.common.swing;

import javax.swing.JButton;

/**
 * A JButton of the framework's windows.
 */
public class JButtonIxtedor extends JButton {

	private static final long serialVersionUID = 1L;

	public JButtonIxtedor() {
		super();
	}
}
