// Replaces part of the maker's framework (com.ixtedor.common.i18n): the languages of a session.
package com.ixtedor.common.i18n;

import java.util.Locale;

/**
 * Knows the default language of a session.
 */
public class LocaleManager {

	public static final Locale ENUS = new Locale("en", "US");

	public static final Locale PTBR = new Locale("pt", "BR");

	private Locale defaultLocale;

	public LocaleManager(Locale defaultLocale) {
		this.defaultLocale = (defaultLocale == null) ? ENUS : defaultLocale;
	}

	public Locale getDefaultLocale() {
		return defaultLocale;
	}

	public void setDefaultLocale(Locale locale) {
		if (locale != null) {
			this.defaultLocale = locale;
		}
	}
}
