// Replaces part of the maker's framework (com.ixtedor.geo.i18n): the texts of the framework's geology windows.
package com.ixtedor.geo.i18n;

import com.ixtedor.common.i18n.I18NProviderCommon;

import java.util.Locale;

/**
 * Texts of the framework's geology windows: the application's bundle, as for the common ones.
 */
public class I18NProviderGeo extends I18NProviderCommon {

	private I18NProviderGeo(Locale locale) {
		super(locale);
	}

	/**
	 * Builds the provider for the given language, replacing an earlier one.
	 */
	public static synchronized I18NProviderGeo createInstance(Locale locale) {
		return new I18NProviderGeo(locale);
	}
}
