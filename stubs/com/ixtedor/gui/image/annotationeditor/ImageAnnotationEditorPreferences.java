// Replaces part of the maker's framework (com.ixtedor.gui.image.annotationeditor): the annotation editor window's user preferences.
package com.ixtedor.gui.image.annotationeditor;

import java.util.prefs.Preferences;

/**
 * Editor window preferences (the subtitles panel width and the last backup folder), kept in the
 * user's java.util.prefs node.
 */
public class ImageAnnotationEditorPreferences {

	private static ImageAnnotationEditorPreferences instance = null;

	private final Preferences preferences = Preferences.userNodeForPackage(ImageAnnotationEditorPreferences.class);

	private ImageAnnotationEditorPreferences() {
	}

	public static synchronized ImageAnnotationEditorPreferences getInstance() {
		if (instance == null) {
			instance = new ImageAnnotationEditorPreferences();
		}
		return instance;
	}

	/**
	 * Divider position between the picture and the subtitles list, as a fraction of the width.
	 */
	public double getSubtitlesDividerRatio() {
		return preferences.getDouble("SUBTITLES_DIVIDER_RATIO", 0.75);
	}

	public void setSubtitlesDividerRatio(double ratio) {
		preferences.putDouble("SUBTITLES_DIVIDER_RATIO", ratio);
	}

	public String getBackupDirectory() {
		return preferences.get("BACKUP_DIRECTORY", System.getProperty("user.home"));
	}

	public void setBackupDirectory(String directory) {
		preferences.put("BACKUP_DIRECTORY", directory);
	}
}
