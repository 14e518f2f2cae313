// Replaces part of the maker's framework (com.ixtedor.common.db.javadb): connects to a JavaDB (Derby) network server.
package com.ixtedor.common.db.javadb;

import com.ixtedor.common.db.DBConnector;

/**
 * JavaDB network server: jdbc:derby://host:port/dbName (port 1527 when empty).
 */
public class JavaDBConnectorNetwork extends DBConnector {

	@Override
	protected String getDriverClassName() {
		return "org.apache.derby.jdbc.ClientDriver";
	}

	@Override
	protected String getURL() {
		String port = nvl(params.getPort());
		return "jdbc:derby://" + nvl(params.getHost()) + ":" + (port.length() == 0 ? "1527" : port)
				+ "/" + nvl(params.getDBName());
	}
}
