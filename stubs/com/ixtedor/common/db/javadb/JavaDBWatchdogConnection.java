// Replaces part of the maker's framework (com.ixtedor.common.db.javadb): a JavaDB connection that reconnects when closed or lost.
package com.ixtedor.common.db.javadb;

import com.ixtedor.common.db.DBConnector;
import com.ixtedor.common.db.DBWatchdogConnection;

import java.sql.Connection;

public class JavaDBWatchdogConnection extends DBWatchdogConnection {

	public JavaDBWatchdogConnection(Connection connection, DBConnector connector) {
		super(connection, connector);
	}
}
