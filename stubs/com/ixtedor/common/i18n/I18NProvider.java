// Replaces part of the maker's framework (com.ixtedor.common.i18n): a source of translated texts.
package com.ixtedor.common.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the text bundle in the default language or in a given one.
 */
public interface I18NProvider {

	ResourceBundle getBundle();

	ResourceBundle getBundle(Locale aLocale);
}
