// Replaces part of the maker's framework (com.ixtedor.gui.i18n): the texts of the framework's GUI widgets.
package com.ixtedor.gui.i18n;

import com.ixtedor.common.i18n.I18NProvider;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the framework's GUI widgets. They come from the application's bundle
 * com/ixtedor/rockatlas/common/messages/MessagesBundle.
 */
public class I18NProviderGUI implements I18NProvider {

	public static final String BUNDLE_NAME = "com/ixtedor/rockatlas/common/messages/MessagesBundle";

	private static I18NProviderGUI instance = null;

	private final Locale locale;

	private I18NProviderGUI(Locale locale) {
		this.locale = (locale == null) ? Locale.getDefault() : locale;
	}

	/**
	 * Builds the provider for the given language, replacing an earlier one.
	 */
	public static synchronized I18NProviderGUI createInstance(Locale locale) {
		instance = new I18NProviderGUI(locale);
		return instance;
	}

	/**
	 * The provider built by createInstance; one for the JVM's default language if none was built.
	 */
	public static synchronized I18NProviderGUI getInstance() {
		if (instance == null) {
			instance = new I18NProviderGUI(Locale.getDefault());
		}
		return instance;
	}

	public Locale getLocale() {
		return locale;
	}

	public ResourceBundle getBundle() {
		return ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

	public ResourceBundle getBundle(Locale aLocale) {
		return ResourceBundle.getBundle(BUNDLE_NAME, aLocale);
	}
}
