// Replaces part of the maker's framework (com.ixtedor.common.swing): a chooser of folders (the same as com.ixtedor.common.swing.filechooser.DirectoryChooser).
package com.ixtedor.common.swing;

/**
 * The folder chooser under its other name; all of it is in filechooser.DirectoryChooser.
 */
public class DirectoryChooser extends com.ixtedor.common.swing.filechooser.DirectoryChooser {

	private static final long serialVersionUID = 1L;

	public DirectoryChooser() {
		super();
	}
}
