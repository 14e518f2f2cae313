/*
 * Starts the importer window for one session. When a data source server is configured it swaps
 * sessions the same way as the other launchers, but it creates the server session without an app
 * name, pushes no execution environment and starts no keep-alive thread. Only the common i18n
 * provider is created. Unless in debug mode, stdout and stderr are sent to a logger in the version
 * directory before database settings load. If the settings fail, any server session is killed and
 * the process exits with code 0.
 */
package com.ixtedor.rockatlas.launcher;

import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.log.PetroExceptionLogger;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.LFStandard;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.security.IControllerSecurity;
import com.ixtedor.geo.util.InstancesManager;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

import app.garvevan.DatabaseSetup;
import app.garvevan.ImportFrame;

public class AtlasImporterLauncher {

	private static IControllerSecurity controllerSecurity = null;

	public static void main(String args[]) {

		UUID sessionUID = SessionManagement.getInstance().createNewSessionUID(
				null);

		SystemConfig config = SystemConfig.getInstance(sessionUID);

		// With a data source server, replace the local session by a
		// server session
		if (config.hasDataSourceServer()) {

			controllerSecurity = ControllerFactory.getInstance()
					.getControllerSecurity(sessionUID);

			// Passes null where the other launchers pass the app name.
			UUID newSessionUID = controllerSecurity.createSession(null);

			SessionManagement.getInstance().killSession(sessionUID);

			InstancesManager.destroyInstances(sessionUID);

			controllerSecurity.killSession(sessionUID);

			// getInstance builds and caches a config for the new UUID, reloading
			// version.properties.
			config = SystemConfig.getInstance(newSessionUID);

			sessionUID = newSessionUID;
		}

		// Creates current session instance
		SessionManagement.getInstance().setClientCurrentSessionUUID(sessionUID);

		SessionManagement.getInstance()
				.setSessionSystem(sessionUID, config.getAppName());

		// Configure system LookAndFeel to Standard or user defined
		LFStandard.configure(config.getDefaultLookAndFeel());

		// Create the i18n provider with the default language
		I18NProviderCommon.createInstance(config.getDefaultLanguage());

		// If debug mode, do not create stderr and stdout local files.
		if (!SystemConfig.getInstance(sessionUID).isDebugMode()) {
			try {
				PetroExceptionLogger stdoutStderr = PetroExceptionLogger
						.newInstance(config.getVersionDirectory());
				System.setErr(stdoutStderr);
				System.setOut(stdoutStderr);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		boolean conectou = DatabaseSetup.loadOrCreateSettings(sessionUID);

		if (conectou) {

			ImportFrame frame = new ImportFrame(true);

			frame.setVisible(true);

		} else {

			// Performs the same cleanup as the other launchers' exitSession, written inline.
			if (SystemConfig.getInstance(sessionUID)
					.hasDataSourceServer()) {

				ControllerFactory.getInstance()
						.getControllerSecurity(sessionUID)
						.killSession(sessionUID);

			}

			System.exit(0);
		}
	}

}
