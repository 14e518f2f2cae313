// Stand-in for the web browser, which cannot be had here: opens the address with java.awt.Desktop where supported, else writes it to System.out.
package com.ixtedor.common.swing;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Opens a web address, or a local file or folder, in the desktop's browser or file manager. When
 * the desktop cannot open it, the address is written to System.out for the user.
 */
public class BrowserLauncher {

	public BrowserLauncher() {
	}

	public void displayURL(String url) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				File file = new File(url);
				if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") || file.exists()) {
					if (desktop.isSupported(Desktop.Action.OPEN)) {
						desktop.open(file);
						return;
					}
					if (desktop.isSupported(Desktop.Action.BROWSE)) {
						desktop.browse(file.toURI());
						return;
					}
				} else if (desktop.isSupported(Desktop.Action.BROWSE)) {
					desktop.browse(new URI(url));
					return;
				}
			}
		} catch (Exception e) {
			System.out.println("The browser could not open " + url + ": " + e.getMessage());
		}
		System.out.println("Open in a web browser: " + url);
	}
}
