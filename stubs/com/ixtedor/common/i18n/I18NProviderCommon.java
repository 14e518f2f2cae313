// Replaces part of the maker's framework (com.ixtedor.common.i18n): the texts of the framework's common windows.
package com.ixtedor.common.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the framework's common windows. They come from the application's bundle
 * com/ixtedor/rockatlas/common/messages/MessagesBundle.
 */
public class I18NProviderCommon implements I18NProvider {

	public static final String BUNDLE_NAME = "com/ixtedor/rockatlas/common/messages/MessagesBundle";

	private static I18NProviderCommon instance = null;

	private final Locale locale;

	protected I18NProviderCommon(Locale locale) {
		this.locale = (locale == null) ? Locale.getDefault() : locale;
	}

	/**
	 * Builds the provider for the given language, replacing an earlier one.
	 */
	public static synchronized I18NProviderCommon createInstance(Locale locale) {
		instance = new I18NProviderCommon(locale);
		return instance;
	}

	/**
	 * The provider built by createInstance; one for the JVM's default language if none was built.
	 */
	public static synchronized I18NProviderCommon getInstance() {
		if (instance == null) {
			instance = new I18NProviderCommon(Locale.getDefault());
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

	/**
	 * The text of key in the current provider's bundle, or fallback when the bundle has no such key.
	 */
	public static String text(String key, String fallback) {
		try {
			return getInstance().getBundle().getString(key);
		}
		catch (MissingResourceException e) {
			return fallback;
		}
	}
}
