// Replaces part of the maker's framework (com.ixtedor.common.swing.filechooser): a file chooser that remembers the last folder.
package com.ixtedor.common.swing.filechooser;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * A JFileChooser that opens where the last choice of its kind (folder choosers share one, file
 * choosers one per class) was made in this run: in the folder of the last chosen file, or on the
 * last chosen folder.
 */
public class InteligentFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	private static final Map<String, File> lastChoices = new HashMap<String, File>();

	public InteligentFileChooser() {
		super();
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
		File last;
		synchronized (lastChoices) {
			last = lastChoices.get(kind());
		}
		if (last != null) {
			if (last.isDirectory() && getFileSelectionMode() == DIRECTORIES_ONLY) {
				setCurrentDirectory(last.getParentFile() == null ? last : last.getParentFile());
				setSelectedFile(last);
			} else if (last.getParentFile() != null && last.getParentFile().isDirectory()) {
				setCurrentDirectory(last.getParentFile());
			}
		}
		int result = super.showDialog(parent, approveButtonText);
		if (result == APPROVE_OPTION && getSelectedFile() != null) {
			synchronized (lastChoices) {
				lastChoices.put(kind(), getSelectedFile().getAbsoluteFile());
			}
		}
		return result;
	}

	private String kind() {
		return (getFileSelectionMode() == DIRECTORIES_ONLY) ? "directories" : getClass().getName();
	}
}
