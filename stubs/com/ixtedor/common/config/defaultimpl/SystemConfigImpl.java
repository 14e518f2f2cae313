// Replaces part of the maker's framework (com.ixtedor.common.config.defaultimpl): the version.properties values of a session.
package com.ixtedor.common.config.defaultimpl;

import com.ixtedor.common.config.EnumExecutionEnvironment;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.security.SessionManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * Holds the version properties of one session and answers the configuration questions from them.
 * A Java system property of the same key (app.* or launcher.*) overrides the file value.
 */
public class SystemConfigImpl {

	public static final String KEY_APP_NAME = "app.name";
	public static final String KEY_CLIENT = "app.client";
	public static final String KEY_GENERAL_CLIENT_NAME = "app.general.client.name";
	public static final String KEY_DEFAULT_LANGUAGE = "app.default.language";
	public static final String KEY_AVAILABLE_LANGUAGES = "app.available.languages";
	public static final String KEY_DEBUG = "app.debug";
	public static final String KEY_CAL_PROTECTED = "app.cal.protected";
	public static final String KEY_DATASOURCE_SERVER = "app.datasource.server";
	public static final String KEY_SERVICE_URL = "app.service.url";
	public static final String KEY_DATASOURCE_KEY = "app.datasource.key";
	public static final String KEY_KNOW_DATASOURCE_KEY = "app.know.datasource.key";
	public static final String KEY_ENCRYPTED_DBCONFIG = "app.encrypted.dbconfig";
	public static final String KEY_EXECUTION_ENVIRONMENT = "app.execution.environment";
	public static final String KEY_LOOK_AND_FEEL = "app.lookandfeel";
	public static final String KEY_ROCK_CLASSES = "app.rockclasses";
	public static final String KEY_AUTH_METHOD = "app.auth.method";
	public static final String KEY_WEB_PLATFORM = "app.web.platform";
	public static final String KEY_WEB_START = "app.webstart";
	public static final String KEY_CACHE_ENABLED = "app.cache.enabled";
	public static final String KEY_LOG_KNOWLEDGE = "app.log.knowledge";
	public static final String KEY_PERSISTENT_STORAGE = "app.persistent.storage";
	public static final String KEY_SYSTEM_USERNAME = "app.system.username";

	private static final Map<UUID, SystemConfigImpl> instances = new ConcurrentHashMap<UUID, SystemConfigImpl>();

	/**
	 * The effective properties: the file values with the system property overrides applied.
	 */
	public Properties prpSystem;

	private EnumExecutionEnvironment executionEnvironment;

	private LocaleManager localeManager;

	private SystemConfigImpl(Properties p) {
		prpSystem = new Properties();
		if (p != null) {
			prpSystem.putAll(p);
		}
		// A system property of the same key overrides the file value
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("app.") || key.startsWith("launcher.")) {
				prpSystem.setProperty(key, System.getProperty(key));
			}
		}
		executionEnvironment = EnumExecutionEnvironment.fromName(get(KEY_EXECUTION_ENVIRONMENT, null));
		localeManager = new LocaleManager(getDefaultLanguage());
	}

	/**
	 * Builds and registers the configuration of a session; replaces an earlier one of the same
	 * session.
	 */
	public static SystemConfigImpl createInstance(UUID sessionUID, Properties p) {
		SystemConfigImpl instance = new SystemConfigImpl(p);
		if (sessionUID != null) {
			instances.put(sessionUID, instance);
		}
		return instance;
	}

	/**
	 * The configuration of the session; when the session has none, the one of the client current
	 * session, or, failing that, one built from the system properties alone.
	 */
	public static SystemConfigImpl getInstance(UUID sessionUID) {
		SystemConfigImpl instance = (sessionUID == null) ? null : instances.get(sessionUID);
		if (instance == null) {
			UUID current = SessionManagement.getInstance().getClientCurrentSessionUUID();
			if (current != null) {
				instance = instances.get(current);
			}
		}
		if (instance == null && !instances.isEmpty()) {
			instance = instances.values().iterator().next();
		}
		if (instance == null) {
			instance = createInstance(sessionUID, new Properties());
		}
		return instance;
	}

	/**
	 * Forgets the configuration of a session.
	 */
	public static void destroyInstance(UUID sessionUID) {
		if (sessionUID != null) {
			instances.remove(sessionUID);
		}
	}

	private String get(String key, String defaultValue) {
		String value = prpSystem.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		return value.trim();
	}

	private boolean getBoolean(String key, boolean defaultValue) {
		String value = get(key, null);
		if (value == null) {
			return defaultValue;
		}
		return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
	}

	private int getInt(String key, int defaultValue) {
		String value = get(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * "pt_BR", "pt-BR" or "ptBR" to a Locale; null for a blank text.
	 */
	private static Locale toLocale(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String s = text.trim().replace('-', '_');
		if (s.indexOf('_') > 0) {
			String[] parts = s.split("_");
			return new Locale(parts[0].toLowerCase(), parts.length > 1 ? parts[1].toUpperCase() : "");
		}
		if (s.length() == 4) {
			return new Locale(s.substring(0, 2).toLowerCase(), s.substring(2).toUpperCase());
		}
		return new Locale(s.toLowerCase());
	}

	/**
	 * A comma (or semicolon) separated list of integers; entries that are not numbers are skipped.
	 */
	private List<Integer> getIntList(String key) {
		List<Integer> list = new ArrayList<Integer>();
		String value = get(key, null);
		if (value != null) {
			for (String item : value.split("[,;\\s]+")) {
				try {
					if (item.length() > 0) {
						list.add(Integer.valueOf(item.trim()));
					}
				} catch (NumberFormatException e) {
					// not a rock class index
				}
			}
		}
		return list;
	}

	public String getAppName() {
		return get(KEY_APP_NAME, "");
	}

	public int getClient() {
		return getInt(KEY_CLIENT, 1);
	}

	public String getGeneralClientName() {
		return get(KEY_GENERAL_CLIENT_NAME, "general");
	}

	/**
	 * Makes the default language the JVM's and Swing's default locale.
	 */
	public void initDefaultLanguage() {
		Locale locale = getDefaultLanguage();
		Locale.setDefault(locale);
		JComponent.setDefaultLocale(locale);
	}

	public Locale getDefaultLanguage() {
		Locale locale = toLocale(get(KEY_DEFAULT_LANGUAGE, null));
		return (locale == null) ? LocaleManager.ENUS : locale;
	}

	public Locale[] getAvailableLanguages() {
		String value = get(KEY_AVAILABLE_LANGUAGES, null);
		if (value == null) {
			return new Locale[] { LocaleManager.ENUS, LocaleManager.PTBR };
		}
		List<Locale> locales = new ArrayList<Locale>();
		for (String item : value.split("[,;\\s]+")) {
			Locale locale = toLocale(item);
			if (locale != null) {
				locales.add(locale);
			}
		}
		return locales.toArray(new Locale[locales.size()]);
	}

	public LocaleManager getLocaleManager() {
		return localeManager;
	}

	public boolean isDebugMode() {
		return getBoolean(KEY_DEBUG, false);
	}

	public boolean isCALProtected() {
		return getBoolean(KEY_CAL_PROTECTED, false);
	}

	public boolean hasDataSourceServer() {
		return getBoolean(KEY_DATASOURCE_SERVER, false);
	}

	public String getServiceUrl() {
		return get(KEY_SERVICE_URL, "");
	}

	public String getDataSourceKey() {
		return get(KEY_DATASOURCE_KEY, "petrodata");
	}

	public String getKnowDataSourceKey() {
		return get(KEY_KNOW_DATASOURCE_KEY, "petroknow");
	}

	public boolean hasEncryptedDBConfigFile() {
		return getBoolean(KEY_ENCRYPTED_DBCONFIG, false);
	}

	public EnumExecutionEnvironment getExecutionEnvironment() {
		return executionEnvironment;
	}

	public void setExecutionEnvironment(EnumExecutionEnvironment environment) {
		if (environment != null) {
			this.executionEnvironment = environment;
		}
	}

	/**
	 * The look and feel whose class name is app.lookandfeel; null when none is set or it cannot be
	 * built (the caller then uses the standard one).
	 */
	public LookAndFeel getDefaultLookAndFeel() {
		String className = get(KEY_LOOK_AND_FEEL, null);
		if (className == null) {
			return null;
		}
		try {
			return (LookAndFeel) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Rock class indices listed in app.rockclasses.
	 */
	public List getAvailableRockClass() {
		return getIntList(KEY_ROCK_CLASSES);
	}

	/**
	 * Rock class indices listed under the given key (for example app.garvevan.rockclass); all
	 * available rock classes when that key is not set.
	 */
	public List getAvailableRockClassByTag(String tag) {
		if (get(tag, null) == null) {
			return getAvailableRockClass();
		}
		return getIntList(tag);
	}

	public int getAuthMethod() {
		return getInt(KEY_AUTH_METHOD, 0);
	}

	public boolean isWebPlatform() {
		return getBoolean(KEY_WEB_PLATFORM, false);
	}

	public boolean isWebStart() {
		return getBoolean(KEY_WEB_START, false);
	}

	public boolean cacheEnabled() {
		return getBoolean(KEY_CACHE_ENABLED, true);
	}

	public boolean logKnowledge() {
		return getBoolean(KEY_LOG_KNOWLEDGE, false);
	}

	public boolean isPersistentStorageDefined() {
		return getBoolean(KEY_PERSISTENT_STORAGE, true);
	}

	public String getSystemUsername() {
		return get(KEY_SYSTEM_USERNAME, System.getProperty("user.name"));
	}

	public boolean isHardledge() {
		return getAppName().toLowerCase().startsWith("hardledge");
	}

	public boolean isPetroledge() {
		return getAppName().toLowerCase().startsWith("petroledge");
	}

	public Properties getPropertiesFile() {
		return prpSystem;
	}
}
