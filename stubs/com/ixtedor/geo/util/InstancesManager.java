// Replaces part of the maker's framework (com.ixtedor.geo.util): drops what the framework keeps per session.
package com.ixtedor.geo.util;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.security.impl.DefaultAuthManagerImpl;
import com.ixtedor.filebase.ws.controller.FileServiceController;

import java.util.UUID;

/**
 * Forgets the per-session objects of a session that has ended or was replaced.
 */
public class InstancesManager {

	/**
	 * Drops the configuration, sign-in managers and file base of the session.
	 */
	public static void destroyInstances(UUID sessionUID) {
		if (sessionUID == null) {
			return;
		}
		SystemConfigImpl.destroyInstance(sessionUID);
		AuthManagerFactoryImpl.destroyInstance(sessionUID);
		DefaultAuthManagerImpl.destroyInstance(sessionUID);
		FileServiceController.destroyInstance(sessionUID);
	}
}
