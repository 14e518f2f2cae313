/*
 * Provides per-session application settings to the desktop launchers. Most settings come from a
 * SystemConfigImpl built from version.properties, and a few flags are read directly from its
 * prpSystem properties. getInstance is the only way to get an instance: it caches one object per
 * session UUID. On first use, when a data source server is configured and the app name is
 * garvevan, it also forwards the loaded properties to the server's configuration controller.
 * getVersionDirectory is the directory the launchers give to their stdout/stderr logger, and
 * readOutputLog reads output.log from that same directory.
 */
package com.ixtedor.rockatlas.config;

import com.ixtedor.common.annotation.AnnotationsCache;
import com.ixtedor.common.config.EnumExecutionEnvironment;
import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.db.DBAlternativeConnection;
import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.data.IControllerSystemConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.LookAndFeel;

import app.garvevan.VersionInfo;

public class SystemConfig
		implements
			com.ixtedor.common.config.SystemConfig {

	private SystemConfigImpl configImpl = null;

	/**
	 * Maps session UUID to its SystemConfig. Only getInstance fills it, and the concurrent map
	 * lets different sessions look up their entry without locking.
	 */
	private static Map instanceCache = new ConcurrentHashMap();

	/**
	 * Private, so every instance comes through getInstance and its cache; the properties p become
	 * the base of the delegate.
	 */
	private SystemConfig(UUID sessionUID, Properties p) {
		this.configImpl = SystemConfigImpl.createInstance(sessionUID, p);
	}

	/**
	 * Null until setAnnotationsCache is called; nothing in this class fills it otherwise.
	 */
	private AnnotationsCache annotationsCache = null;

	public static SystemConfig getInstance(UUID sessionUID) {

		SystemConfig instance = null;

		// One instance per session, kept in a concurrent map, so no
		// "synchronize" here
		instance = (SystemConfig) instanceCache.get(sessionUID);

		// On a cache miss the instance is built, optionally registered with the server, and only
		// then stored in the map.
		if (instance == null) {

			Properties p = new Properties();
			// The resource name is relative, so it resolves in this class's package on the
			// classpath. A read failure only prints the trace, leaving p with whatever was loaded,
			// possibly nothing.
			try (InputStream is = SystemConfig.class
					.getResourceAsStream("version.properties")) {
				p.load(is);
			} catch (IOException e) {
				// Just dump exception on console
				e.printStackTrace();
			}

			instance = new SystemConfig(sessionUID, p);

			// With a data source server, pass the version properties on to
			// the server's system configuration.
			if (instance.hasDataSourceServer()
					&& instance.getAppName()
							.equals("garvevan")) {
				IControllerSystemConfig controller = ControllerFactory
						.getInstance().getControllerSystemConfig(sessionUID);
				try {
					// A controller failure is routed to WSProcessException.process, and the
					// instance is still cached and returned.
					controller.addPropertyFile(p);
				} catch (GenericException e) {
					WSProcessException.process(sessionUID, e, null);
				}
			}

			instanceCache.put(sessionUID, instance);
		}

		return instance;
	}

	public ItfSystemVersion getSystemVersion() {
		return new VersionInfo();
	}

	public String getAppName() {
		return this.configImpl.prpSystem.getProperty("app.name");
	}

	/**
	 * Returns user.home, the file separator and the version UID joined together. For example, home
	 * /home/u with version UID V1 gives /home/u/V1. The directory is neither created nor checked
	 * here.
	 */
	public String getVersionDirectory() {

		String userHomePath = System.getProperty("user.home");

		String fileSeparator = System.getProperty("file.separator");

		userHomePath = userHomePath + fileSeparator
				+ this.getSystemVersion()
						.getVersionUID();

		return userHomePath;
	}

	/**
	 * Returns the contents of output.log in the version directory, with each line ending in "\n"
	 * even if the file's last line had no terminator. A missing or unreadable file yields an empty
	 * string, or the lines read before the failure.
	 */
	public String readOutputLog() {

		String directory = getVersionDirectory();

		String fileSeparator = System.getProperty("file.separator");

		String fileName = directory + fileSeparator + "output.log";

		StringBuffer result = new StringBuffer();

		try {

			// Pushes pending console output out before reading, since the launchers redirect
			// System.out to a logger built on this same directory.
			System.out.flush();

			try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {

				String line = null;

				while ((line = reader.readLine()) != null) {
					result.append(line);
					result.append("\n");
				}
			}
		} catch (Exception e) {
			// Just hide exceptions!!!
		}

		return result.toString();

	}

	/**
	 * Requires app.auth.needed to be present; only "true", in any letter case, gives true.
	 */
	public boolean isAuthNeeded() {
		if (this.configImpl.prpSystem
				.getProperty("app.auth.needed")
				.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	public void initDefaultLanguage() {
		this.configImpl.initDefaultLanguage();
	}

	public boolean isWebPlatform() {
		return this.configImpl.isWebPlatform();
	}

	public boolean cacheEnabled() {
		return this.configImpl.cacheEnabled();
	}

	public int getAuthMethod() {
		return this.configImpl.getAuthMethod();
	}

	public boolean isDebugMode() {
		return this.configImpl.isDebugMode();
	}

	public boolean isPersistentStorageDefined() {
		return this.configImpl
				.isPersistentStorageDefined();
	}

	public Locale getDefaultLanguage() {
		return this.configImpl
				.getDefaultLanguage();
	}

	public Locale[] getAvailableLanguages() {
		return this.configImpl
				.getAvailableLanguages();
	}

	public boolean logKnowledge() {
		return this.configImpl.logKnowledge();
	}

	public int getClient() {
		return this.configImpl.getClient();
	}

	public String getSystemUsername() {
		return this.configImpl.getSystemUsername();
	}

	public boolean isWebStart() {
		return this.configImpl.isWebStart();
	}

	public EnumExecutionEnvironment getExecutionEnvironment() {
		return this.configImpl
				.getExecutionEnvironment();
	}

	public LookAndFeel getDefaultLookAndFeel() {
		return this.configImpl
				.getDefaultLookAndFeel();
	}

	public String getAppTitle() {
		return "GarveVan";
	}

	public List getAvailableRockClass() {
		return this.configImpl
				.getAvailableRockClass();
	}

	/**
	 * Uses the same delegate as getAvailableRockClass, but selects the classes by the tag
	 * app.garvevan.rockclass.
	 */
	public List getGarveVanClasses() {
		return this.configImpl
				.getAvailableRockClassByTag("app.garvevan.rockclass");
	}

	public boolean isCALProtected() {
		return this.configImpl.isCALProtected();
	}

	/**
	 * Requires app.automatic.viewer.save to be present; only "true", in any letter case, gives
	 * true.
	 */
	public boolean isAutomaticViewerSave() {
		if (this.configImpl.prpSystem
				.getProperty("app.automatic.viewer.save")
				.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	public void setAnnotationsCache(AnnotationsCache annotationsCache) {
		this.annotationsCache = annotationsCache;
	}

	public AnnotationsCache getAnnotationsCache() {
		return this.annotationsCache;
	}

	public boolean hasDataSourceServer() {
		return this.configImpl
				.hasDataSourceServer();
	}

	public String getDataSourceKey() {
		return this.configImpl.getDataSourceKey();
	}

	public String getKnowDataSourceKey() {
		return this.configImpl
				.getKnowDataSourceKey();
	}

	public boolean hasEncryptedDBConfigFile() {
		return this.configImpl
				.hasEncryptedDBConfigFile();
	}

	public void setExecutionEnvironment(EnumExecutionEnvironment environment) {
		this.configImpl
				.setExecutionEnvironment(environment);
	}

	public boolean isServerSide() {
		return false;
	}

	public String getServiceUrl() {
		return this.configImpl.getServiceUrl();
	}

	public LocaleManager getLocaleManager() {
		return this.configImpl.getLocaleManager();
	}

	public boolean isHardledge() {
		return this.configImpl.isHardledge();
	}

	public boolean isPetroledge() {
		return this.configImpl.isPetroledge();
	}

	public Properties getPropertiesFile() {
		return this.configImpl.getPropertiesFile();
	}

	/**
	 * Reads the client code from the SystemConfigImpl registered for sessionUID, not from this
	 * instance's delegate. Access is allowed when that code is 0, or when alternateConn is given
	 * and its client is 0. For example, code 5 with an alternate client 0 gives true, and code 5
	 * with a null connection gives false.
	 */
	public boolean isClientAllowed(DBAlternativeConnection alternateConn,
			UUID sessionUID) {

		int thisClient = SystemConfigImpl.getInstance(sessionUID).getClient();

		if (0 == thisClient
				|| (alternateConn != null && alternateConn.getClient()
						.intValue() == 0)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Options are shown unless launcher.gui.config.options.show is "false" or "0" in any letter
	 * case; a missing property shows them.
	 */
	public boolean isDatabaseOptionsShow() {

		String show = this.configImpl.prpSystem
				.getProperty("launcher.gui.config.options.show");

		if (show != null
				&& (show.equalsIgnoreCase("false") || show
						.equalsIgnoreCase("0"))) {
			return false;
		} else {
			return true;
		}

	}

	public String getGeneralClientName() {
		return this.configImpl
				.getGeneralClientName();
	}

}
