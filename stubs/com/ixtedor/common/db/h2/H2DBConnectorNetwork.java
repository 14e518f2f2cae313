// Replaces part of the maker's framework (com.ixtedor.common.db.h2): connects to an H2 TCP server.
package com.ixtedor.common.db.h2;

import com.ixtedor.common.db.DBConnector;

/**
 * H2 server: jdbc:h2:tcp://host:port/dbName (port 9092 when empty).
 */
public class H2DBConnectorNetwork extends DBConnector {

	@Override
	protected String getDriverClassName() {
		return "org.h2.Driver";
	}

	@Override
	protected String getURL() {
		String port = nvl(params.getPort());
		return "jdbc:h2:tcp://" + nvl(params.getHost()) + ":" + (port.length() == 0 ? "9092" : port)
				+ "/" + nvl(params.getDBName());
	}
}
