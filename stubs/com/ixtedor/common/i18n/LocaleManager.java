// Replaces part of the maker's framework (com.ixtedor.common.i18n): the languages of a session.
package com.ixtedor.common.i18n;

import java.util.Locale;

/**
 * Knows the default language of a session and the languages the program offers.
 */
public class LocaleManager {

	public static final Locale ENUS = new Locale("en", "US");

	public static final Locale PTBR = new Locale("pt", "BR");

	private Locale defaultLocale;

	private Locale[] availableLocales;

	public LocaleManager(Locale defaultLocale, Locale[] availableLocales) {
		this.defaultLocale = (defaultLocale == null) ? ENUS : defaultLocale;
		this.availableLocales = (availableLocales == null || availableLocales.length == 0)
				? new Locale[] { ENUS, PTBR } : availableLocales;
	}

	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	public void setDefaultLocale(Locale locale) {
		if (locale != null) {
			this.defaultLocale = locale;
		}
	}

	public Locale[] getAvailableLocales() {
		return availableLocales.clone();
	}
}
