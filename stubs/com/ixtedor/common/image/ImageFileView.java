// Replaces part of the maker's framework (com.ixtedor.common.image): file chooser view naming the image types.
package com.ixtedor.common.image;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Gives image files a type description in the file chooser; everything else keeps the look and
 * feel's default.
 */
public class ImageFileView extends FileView {

	@Override
	public String getTypeDescription(File f) {
		String ext = ImageFilter.getExtension(f);
		if ((ext != null) && ImageFilter.isImage(f)) {
			return ext.toUpperCase() + " image";
		}
		return null;
	}
}
