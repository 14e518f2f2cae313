// Replaces part of the maker's framework (com.ixtedor.common.security): the evaluation date messages.
package com.ixtedor.common.security;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Tells the user that the evaluation period is over or is about to end.
 */
public class LimitHelper {

	/**
	 * The evaluation period is over (texts Evaluation_Date_Limit / Information).
	 */
	public static void showDateLimit(Component parent) {
		show(parent, text("Evaluation_Date_Limit", "The evaluation period of this version is over."),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The evaluation period ends soon (texts Evaluation_Date_Warning / Information).
	 */
	public static void showDateWarning(Component parent) {
		show(parent, text("Evaluation_Date_Warning", "The evaluation period of this version is about to end."),
				JOptionPane.WARNING_MESSAGE);
	}

	private static void show(Component parent, String message, int type) {
		System.out.println(message);
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(parent, message, text("Information", "Information"), type);
		}
	}

	private static String text(String key, String defaultText) {
		return I18NProviderCommon.text(key, defaultText);
	}
}
