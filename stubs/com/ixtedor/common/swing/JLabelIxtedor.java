// Replaces part of the maker's framework (com.ixtedor.common.swing): the framework's label.
package com.ixtedor.common.swing;

import javax.swing.JLabel;

/**
 * A JLabel of the framework's windows.
 */
public class JLabelIxtedor extends JLabel {

	private static final long serialVersionUID = 1L;

	public JLabelIxtedor() {
		super();
	}
}
