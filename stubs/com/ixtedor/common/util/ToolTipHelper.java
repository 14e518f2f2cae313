// Replaces part of the maker's framework (com.ixtedor.common.util): tool tips that fit on the screen.
package com.ixtedor.common.util;

import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * Wraps a long tool tip text into HTML lines no wider than about half the screen.
 */
public class ToolTipHelper {

	private static final int DEFAULT_WIDTH = 600;

	/**
	 * The text as an HTML tool tip whose lines fit the width; "&lt;br&gt;" breaks in the text are
	 * kept. Null or empty text gives null (no tool tip).
	 */
	public static String fitToolTip(String text, JComponent component) {
		if (text == null || text.length() == 0) {
			return null;
		}
		int maxWidth = DEFAULT_WIDTH;
		if (!GraphicsEnvironment.isHeadless()) {
			maxWidth = Math.max(200, Toolkit.getDefaultToolkit().getScreenSize().width / 2);
		}
		FontMetrics metrics = (component != null && component.getFont() != null)
				? component.getFontMetrics(component.getFont()) : null;
		String body = text.replaceAll("(?i)</?html>", "");
		StringBuilder result = new StringBuilder("<html>");
		String[] paragraphs = body.split("(?i)<br\\s*/?>");
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) {
				result.append("<br>");
			}
			StringBuilder line = new StringBuilder();
			for (String word : paragraphs[p].split(" ")) {
				String candidate = (line.length() == 0) ? word : line + " " + word;
				if (line.length() > 0 && width(metrics, candidate) > maxWidth) {
					result.append(line).append("<br>");
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			result.append(line);
		}
		result.append("</html>");
		return result.toString();
	}

	private static int width(FontMetrics metrics, String text) {
		String plain = text.replaceAll("<[^>]*>", "");
		return (metrics == null) ? plain.length() * 7 : metrics.stringWidth(plain);
	}
}
