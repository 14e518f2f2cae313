/*
 * Provides fixed version details through ItfSystemVersion: an edition name, a version number
 * ending in a locale code, and a UID made from the system name plus both of those. The locale code
 * in versionNumber is read from the current session's configuration once, in the constructor.
 */
package app.garvevan;

import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.i18n.LocaleManager;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.Locale;
import java.util.UUID;

public class VersionInfo implements ItfSystemVersion {

	private String systemName;
	private String versionName;
	private String versionNumber;

	public VersionInfo() {

		systemName = "GarveVan";
		versionName = "ixtedor";
		versionNumber = "";

		// editionName(11) gives "Workstation"; any code other than 10, 11 or 12 would give "FIX".
		versionName = this.editionName(11);
		versionNumber = "2.2.6.11" + getLocaleName();

	}

	/**
	 * The configuration is read again on each call, while versionNumber keeps the code that was
	 * read at construction.
	 */
	public String getLocaleName() {

		SessionManagement sessionManagement = SessionManagement.getInstance();
		UUID sessionUUID = sessionManagement.getClientCurrentSessionUUID();
		Locale lang = SystemConfig.getInstance(sessionUUID).getLocaleManager().getDefaultLocale();
		if (lang.equals(LocaleManager.ENUS)) {
			return "10";
		}
		else if (lang.equals(LocaleManager.PTBR)) {
			return "11";
		}
		else {
			return "00";
		}
	}

	private String editionName(int editionCode) {
		switch (editionCode) {
			case 11:
				return "Workstation";
			case 10:
				return "Server";
			case 12:
				return "Single";
			default:
				return "FIX";
		}
	}

	public boolean isEval() {
		return true;
	}

	public int getVersionCode() {
		return 11;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public String getVersionUID() {
		String uid = systemName + versionName + versionNumber;
		// For example "GarveVanWorkstation2.2.6.1111", with any spaces turned into underscores.
		return uid.replace(" ", "_");
	}

	public String getSystemName() {
		return systemName;
	}

	public int getMaxAmountPhotosToAnnotate() {
		return 2;
	}
}
