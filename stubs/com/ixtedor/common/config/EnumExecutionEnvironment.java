// Replaces part of the maker's framework (com.ixtedor.common.config): the environments a program can run in.
package com.ixtedor.common.config;

/**
 * Where the program runs; chosen by the key app.execution.environment of version.properties.
 */
public enum EnumExecutionEnvironment {
	IXTEDOR_DEVELOPMENT,
	CUSTOMER_DEVELOPMENT,
	CUSTOMER_ACCEPTANCE,
	CUSTOMER_PRODUCTION;

	/**
	 * The constant of the given name (any case); CUSTOMER_PRODUCTION for null or an unknown name.
	 */
	public static EnumExecutionEnvironment fromName(String name) {
		if (name != null) {
			for (EnumExecutionEnvironment env : values()) {
				if (env.name().equalsIgnoreCase(name.trim())) {
					return env;
				}
			}
		}
		return CUSTOMER_PRODUCTION;
	}
}
