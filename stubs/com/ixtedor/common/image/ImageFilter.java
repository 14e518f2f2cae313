// Replaces part of the maker's framework (com.ixtedor.common.image): file chooser filter for the image files the editor can open.
package com.ixtedor.common.image;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the image files Java can read (jpg, jpeg, png, gif, bmp).
 */
public class ImageFilter extends FileFilter {

	static final String[] SUFFIXES = { "jpg", "jpeg", "png", "gif", "bmp" };

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return isImage(f);
	}

	@Override
	public String getDescription() {
		return I18NProviderCommon.text("Image_Files", "Images (*.jpg, *.jpeg, *.png, *.gif, *.bmp)");
	}

	/**
	 * Returns the lower case suffix of the file name, or null when there is none.
	 */
	static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if ((i > 0) && (i < name.length() - 1)) {
			return name.substring(i + 1).toLowerCase();
		}
		return null;
	}

	static boolean isImage(File f) {
		String ext = getExtension(f);
		if (ext == null) {
			return false;
		}
		for (String s : SUFFIXES) {
			if (s.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
