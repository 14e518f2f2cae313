// Replaces part of the maker's framework (com.ixtedor.common.image): file chooser accessory showing a thumbnail of the chosen image.
package com.ixtedor.common.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Shows a scaled preview of the file selected in the chooser.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final int SIZE = 150;

	private ImageIcon thumbnail = null;
	private File file = null;

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		fc.addPropertyChangeListener(this);
	}

	private void loadImage() {
		thumbnail = null;
		if ((file == null) || !file.isFile() || !ImageFilter.isImage(file)) {
			return;
		}
		ImageIcon icon = new ImageIcon(file.getPath());
		if (icon.getIconWidth() <= 0) {
			return;
		}
		if ((icon.getIconWidth() > SIZE) || (icon.getIconHeight() > SIZE)) {
			double scale = Math.min((double) SIZE / icon.getIconWidth(), (double) SIZE / icon.getIconHeight());
			int w = Math.max(1, (int) (icon.getIconWidth() * scale));
			int h = Math.max(1, (int) (icon.getIconHeight() * scale));
			thumbnail = new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_FAST));
		} else {
			thumbnail = icon;
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		boolean update = false;
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			file = null;
			update = true;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			file = (File) e.getNewValue();
			update = true;
		}
		if (update) {
			thumbnail = null;
			if (isShowing()) {
				loadImage();
				repaint();
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (thumbnail == null) {
			loadImage();
		}
		if (thumbnail != null) {
			int x = Math.max(5, getWidth() / 2 - thumbnail.getIconWidth() / 2);
			int y = Math.max(5, getHeight() / 2 - thumbnail.getIconHeight() / 2);
			thumbnail.paintIcon(this, g, x, y);
		}
	}
}
