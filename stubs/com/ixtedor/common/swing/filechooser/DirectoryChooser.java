// Replaces part of the maker's framework (com.ixtedor.common.swing.filechooser): a chooser of folders.
package com.ixtedor.common.swing.filechooser;

import java.io.File;
import java.nio.file.Files;

/**
 * Chooses one folder, opening on the last folder chosen. After showDialog returns APPROVE_OPTION,
 * getSelectedDirectory() is its path; the folder may not exist (the user may type a name).
 */
public class DirectoryChooser extends InteligentFileChooser {

	private static final long serialVersionUID = 1L;

	public DirectoryChooser() {
		super();
		setFileSelectionMode(DIRECTORIES_ONLY);
		setMultiSelectionEnabled(false);
		setAcceptAllFileFilterUsed(false);
	}

	/** Absolute path of the chosen folder, or null. */
	public String getSelectedDirectory() {
		File f = getSelectedFile();
		return (f == null) ? null : f.getAbsolutePath();
	}

	public boolean selectedDirectoryExists() {
		File f = getSelectedFile();
		return f != null && f.isDirectory();
	}

	public boolean canWriteInSelectedDirectory() {
		File f = getSelectedFile();
		return f != null && f.isDirectory() && Files.isWritable(f.toPath());
	}
}
