// Replaces part of the maker's framework (com.ixtedor.common.config): the configuration a program offers its parts.
package com.ixtedor.common.config;

import com.ixtedor.common.i18n.LocaleManager;

import java.util.Locale;
import java.util.Properties;

import javax.swing.LookAndFeel;

/**
 * Per-session configuration of a program, read from its version properties.
 */
public interface SystemConfig {

	ItfSystemVersion getSystemVersion();

	String getAppName();

	String getVersionDirectory();

	boolean isDebugMode();

	Locale getDefaultLanguage();

	Locale[] getAvailableLanguages();

	int getClient();

	EnumExecutionEnvironment getExecutionEnvironment();

	LookAndFeel getDefaultLookAndFeel();

	LocaleManager getLocaleManager();

	boolean hasDataSourceServer();

	boolean isServerSide();

	String getServiceUrl();

	boolean isCALProtected();

	Properties getPropertiesFile();
}
