// Replaces part of the maker's framework (com.ixtedor.common.swing): the splash window shown while a program starts.
package com.ixtedor.common.swing;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * A borderless window with a banner image and a progress bar (0 to 100), centred on the screen.
 */
public class SplashScreen extends JWindow {

	private static final long serialVersionUID = 1L;

	private final JLabel banner = new JLabel();
	private final JProgressBar bar = new JProgressBar(0, 100);

	public SplashScreen() {
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		this.banner.setHorizontalAlignment(JLabel.CENTER);
		this.bar.setStringPainted(true);
		content.add(this.banner, BorderLayout.CENTER);
		content.add(this.bar, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(null);
	}

	public void setBanner(ImageIcon icon) {
		this.banner.setIcon(icon);
		pack();
		setLocationRelativeTo(null);
	}

	public void setBarValue(int value) {
		this.bar.setValue(value);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			pack();
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
		if (!visible) {
			dispose();
		}
	}
}
