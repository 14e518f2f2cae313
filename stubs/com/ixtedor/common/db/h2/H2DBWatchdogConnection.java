// Replaces part of the maker's framework (com.ixtedor.common.db.h2): an H2 connection that reconnects when closed or lost.
package com.ixtedor.common.db.h2;

import com.ixtedor.common.db.DBConnector;
import com.ixtedor.common.db.DBWatchdogConnection;

import java.sql.Connection;

public class H2DBWatchdogConnection extends DBWatchdogConnection {

	public H2DBWatchdogConnection(Connection connection, DBConnector connector) {
		super(connection, connector);
	}
}
