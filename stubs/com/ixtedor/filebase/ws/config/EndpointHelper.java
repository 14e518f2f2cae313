// Stand-in for the address set-up of the file base web service, which cannot be had here: the "endpoint" is a local folder.
package com.ixtedor.filebase.ws.config;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;

import java.io.File;
import java.util.UUID;

/**
 * Holds the user name for the file base and where the file base is: the folder named by the key
 * app.filebase.dir (system property or version.properties), else &lt;user.home&gt;/&lt;app.name&gt;/filebase.
 */
public class EndpointHelper {

	public static final String KEY_FILEBASE_DIR = "app.filebase.dir";

	private static volatile String username = null;

	private static volatile String baseAddress = null;

	public static void setUsername(String name) {
		username = name;
	}

	public static String getUsername() {
		return username;
	}

	/**
	 * Chooses the file base folder from the session's configuration.
	 */
	public static void configureEndpointBaseAddress(UUID sessionUID) {
		SystemConfigImpl config = SystemConfigImpl.getInstance(sessionUID);
		String dir = config.getPropertiesFile().getProperty(KEY_FILEBASE_DIR);
		if (dir == null || dir.trim().length() == 0) {
			String app = config.getAppName();
			if (app == null || app.length() == 0) {
				app = "garvevan";
			}
			dir = System.getProperty("user.home") + File.separator + app + File.separator + "filebase";
		}
		baseAddress = dir.trim();
	}

	/**
	 * The file base folder; the default one when configureEndpointBaseAddress was not called.
	 */
	public static String getBaseAddress() {
		if (baseAddress == null) {
			configureEndpointBaseAddress(null);
		}
		return baseAddress;
	}
}
