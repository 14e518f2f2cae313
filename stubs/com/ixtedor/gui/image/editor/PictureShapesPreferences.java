// Replaces part of the maker's framework (com.ixtedor.gui.image.editor): the user's colours and line width for the shapes drawn on pictures.
package com.ixtedor.gui.image.editor;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * Shape drawing preferences, kept in the user's java.util.prefs node.
 */
public class PictureShapesPreferences {

	private static PictureShapesPreferences instance = null;

	private final Preferences preferences = Preferences.userNodeForPackage(PictureShapesPreferences.class);

	private PictureShapesPreferences() {
	}

	public static synchronized PictureShapesPreferences getInstance() {
		if (instance == null) {
			instance = new PictureShapesPreferences();
		}
		return instance;
	}

	public Color getShapeColor() {
		return new Color(preferences.getInt("SHAPE_COLOR", Color.YELLOW.getRGB()), true);
	}

	public Color getSelectedShapeColor() {
		return new Color(preferences.getInt("SELECTED_SHAPE_COLOR", Color.RED.getRGB()), true);
	}

	public int getLineWidth() {
		return preferences.getInt("LINE_WIDTH", 2);
	}
}
