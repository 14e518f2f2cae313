// Stand-in for the data source server's configuration service, which cannot be had here: applies the values to the local configuration of the session.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.config.EnumExecutionEnvironment;
import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;

import java.util.Properties;
import java.util.UUID;

/**
 * The local controllers play the data source server: the properties and execution environment
 * handed on go into the session's own SystemConfigImpl.
 */
public class ControllerSystemConfigImpl implements IControllerSystemConfig {

	private final UUID sessionID;

	public ControllerSystemConfigImpl(UUID sessionID) {
		this.sessionID = sessionID;
	}

	public void addPropertyFile(Properties properties) {
		if (properties == null) {
			return;
		}
		SystemConfigImpl config = SystemConfigImpl.getInstance(sessionID);
		if (config.prpSystem == null) {
			config.prpSystem = new Properties();
		}
		for (String key : properties.stringPropertyNames()) {
			// a system property with the same key keeps overriding the file value
			if (System.getProperty(key) == null) {
				config.prpSystem.setProperty(key, properties.getProperty(key));
			}
		}
	}

	public void setExecutionEnvironment(EnumExecutionEnvironment environment) {
		SystemConfigImpl.getInstance(sessionID).setExecutionEnvironment(environment);
	}
}
