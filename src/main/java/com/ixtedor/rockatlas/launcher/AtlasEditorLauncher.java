/*
 * Starts the editor window for one user session. It opens a local session; if a data source server
 * is configured, it swaps that for a server-created session, tears the local one down in
 * SessionManagement, InstancesManager and on the server, then pushes the execution environment to
 * the server. With the final session made current, it starts a keep-alive thread and sets up look
 * and feel, three i18n providers and, outside debug mode, a stdout/stderr log. Only then does it
 * load database settings, either showing the frame or exiting.
 */
package com.ixtedor.rockatlas.launcher;

import com.ixtedor.common.exception.GenericException;
import com.ixtedor.common.i18n.I18NProviderCommon;
import com.ixtedor.common.log.PetroExceptionLogger;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.swing.LFStandard;
import com.ixtedor.docbase.ws.WSProcessException;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.security.IControllerSecurity;
import com.ixtedor.geo.i18n.I18NProviderGeo;
import com.ixtedor.geo.util.InstancesManager;
import com.ixtedor.gui.i18n.I18NProviderGUI;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

import app.garvevan.GarveVanFrame;
import app.garvevan.EditorSessionKeepAlive;
import app.garvevan.DatabaseSetup;

public class AtlasEditorLauncher {

	/**
	 * Set only on the data source server path and null otherwise, so getControllerSecurity returns
	 * null without a server.
	 */
	private static IControllerSecurity controllerSecurity = null;

	public static void main(String args[]) {

		UUID sessionUID = SessionManagement.getInstance().createNewSessionUID(
				null);

		SystemConfig config = SystemConfig
				.getInstance(sessionUID);

		// With a data source server, replace the local session by a
		// server session
		if (config.hasDataSourceServer()) {

			controllerSecurity = ControllerFactory.getInstance()
					.getControllerSecurity(sessionUID);

			// The server session is created through the controller fetched for the local session,
			// before that session is killed.
			UUID newSessionUID = controllerSecurity.createSession(config
					.getAppName());

			SessionManagement.getInstance().killSession(sessionUID);

			InstancesManager.destroyInstances(sessionUID);

			controllerSecurity.killSession(sessionUID);

			// Calling getInstance for the new UUID builds and caches a fresh SystemConfig,
			// reloading version.properties for that session.
			config = SystemConfig
					.getInstance(newSessionUID);

			try {

				ControllerFactory.getInstance()
						.getControllerSystemConfig(newSessionUID)
						.setExecutionEnvironment(
								config.getExecutionEnvironment());

			} catch (GenericException e) {
				WSProcessException.process(newSessionUID, e, null);
				// Exit code 1 ends the process here, so sessionUID is never reassigned after this
				// failure.
				exitSession(newSessionUID, Integer.valueOf(1));
			}

			sessionUID = newSessionUID;
		}

		// Creates current session instance
		SessionManagement.getInstance().setClientCurrentSessionUUID(sessionUID);

		// Start thread to keep session alive
		if (config.hasDataSourceServer()) {
			Thread t = new Thread(new EditorSessionKeepAlive());
			t.start();
		}

		SessionManagement.getInstance()
				.setSessionSystem(sessionUID, config.getAppName());

		// Configure system LookAndFeel to Standard or user defined
		LFStandard.configure(config.getDefaultLookAndFeel());

		// Create the i18n providers with the default language
		I18NProviderCommon.createInstance(config.getDefaultLanguage());
		I18NProviderGUI.createInstance(config.getDefaultLanguage());
		I18NProviderGeo.createInstance(config.getDefaultLanguage());

		// If debug mode, do not create stderr and stdout local files.
		if (!config.isDebugMode()) {
			try {
				// Both streams go to one logger in the version directory. If the logger cannot be
				// made, the trace goes to the original stderr and console output stays as it was.
				PetroExceptionLogger stdoutStderr = PetroExceptionLogger
						.newInstance(config.getVersionDirectory());
				System.setErr(stdoutStderr);
				System.setOut(stdoutStderr);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// A false result (not connected) exits with code 0 after ending any server session.
		boolean conectou = DatabaseSetup.loadOrCreateSettings(sessionUID);

		if (conectou) {

			GarveVanFrame frame = new GarveVanFrame();

			frame.setVisible(true);

		} else {
			exitSession(sessionUID, Integer.valueOf(0));
		}
	}

	/**
	 * Kills the server session first when a data source server is configured, then exits the JVM
	 * with the given code.
	 */
	private static void exitSession(UUID sessionUID, Integer exit) {

		if (SystemConfig
				.getInstance(sessionUID)
				.hasDataSourceServer()) {

			ControllerFactory.getInstance()
					.getControllerSecurity(sessionUID)
					.killSession(sessionUID);

		}

		System.exit(exit.intValue());

	}

	public static IControllerSecurity getControllerSecurity() {
		return controllerSecurity;
	}

}
