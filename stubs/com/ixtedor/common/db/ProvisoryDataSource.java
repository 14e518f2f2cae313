// Replaces part of the maker's framework (com.ixtedor.common.db): hands out the application's shared connection.
package com.ixtedor.common.db;

import java.sql.Connection;

/**
 * Serves one shared connection (normally a watchdog connection, which reconnects by itself).
 * Callers use it and leave it open.
 */
public class ProvisoryDataSource {

	private final Connection connection;

	public ProvisoryDataSource(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
