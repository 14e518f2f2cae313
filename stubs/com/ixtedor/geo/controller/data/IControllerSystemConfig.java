// Replaces part of the maker's framework (com.ixtedor.geo.controller.data): the data source server's system configuration.
package com.ixtedor.geo.controller.data;

import com.ixtedor.common.config.EnumExecutionEnvironment;

import java.util.Properties;

/**
 * Passes the client's version properties and execution environment on to the data source
 * server's configuration of the session.
 */
public interface IControllerSystemConfig {

	void addPropertyFile(Properties properties);

	void setExecutionEnvironment(EnumExecutionEnvironment environment);
}
