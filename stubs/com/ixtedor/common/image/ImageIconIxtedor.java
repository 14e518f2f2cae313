// Replaces part of the maker's framework (com.ixtedor.common.image): the framework's ImageIcon, made from image file bytes or an Image.
package com.ixtedor.common.image;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * ImageIcon made from the bytes of an image file (null counts as no bytes) or from an Image.
 */
public class ImageIconIxtedor extends ImageIcon {

	private static final long serialVersionUID = 1L;

	public ImageIconIxtedor(byte[] imageData) {
		super((imageData == null) ? new byte[0] : imageData);
	}

	public ImageIconIxtedor(Image image) {
		super(image);
	}
}
