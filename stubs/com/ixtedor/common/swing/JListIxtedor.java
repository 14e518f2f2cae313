// Replaces part of the maker's framework (com.ixtedor.common.swing): the framework's list.
package com.ixtedor.common.swing;

import javax.swing.JList;

/**
 * A JList of the framework's windows.
 */
public class JListIxtedor<E> extends JList<E> {

	private static final long serialVersionUID = 1L;

	public JListIxtedor() {
		super();
	}
}
