// Replaces part of the maker's framework (com.ixtedor.gui.i18n): the texts of the framework's graphical windows.
package com.ixtedor.gui.i18n;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.util.Locale;

/**
 * Texts of the framework's graphical windows: the application's bundle, as for the common ones.
 */
public class I18NProviderGUI extends I18NProviderCommon {

	private I18NProviderGUI(Locale locale) {
		super(locale);
	}

	/**
	 * Builds the provider for the given language, replacing an earlier one.
	 */
	public static synchronized I18NProviderGUI createInstance(Locale locale) {
		return new I18NProviderGUI(locale);
	}
}
