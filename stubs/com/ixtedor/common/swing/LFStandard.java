// Replaces part of the maker's framework (com.ixtedor.common.swing): sets the look and feel of the program.
package com.ixtedor.common.swing;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Sets the look and feel: the given one, or the cross-platform one when none is given or the given
 * one is not supported here.
 */
public final class LFStandard {

	private LFStandard() {
	}

	public static void configure(LookAndFeel lookAndFeel) {
		try {
			if (lookAndFeel != null) {
				UIManager.setLookAndFeel(lookAndFeel);
				return;
			}
		} catch (Exception e) {
			System.err.println("Look and feel " + lookAndFeel.getName() + " not supported: " + e.getMessage());
		}
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println("Cross-platform look and feel not available: " + e.getMessage());
		}
	}
}
