// Replaces part of the maker's framework (com.ixtedor.common.db.oracle): an Oracle connection that reconnects when closed or lost.
package com.ixtedor.common.db.oracle;

import com.ixtedor.common.db.DBConnector;
import com.ixtedor.common.db.DBWatchdogConnection;

import java.sql.Connection;

public class OracleWatchdogConnection extends DBWatchdogConnection {

	public OracleWatchdogConnection(Connection connection, DBConnector connector) {
		super(connection, connector);
	}
}
