// Replaces part of the maker's framework (com.ixtedor.common.db.oracle): connects to an Oracle database.
package com.ixtedor.common.db.oracle;

import com.ixtedor.common.db.DBConnector;

/**
 * Oracle thin driver: jdbc:oracle:thin:@host:port:sid, the SID being the parameters' DB name
 * (port 1521 when empty).
 */
public class OracleDBConnector extends DBConnector {

	@Override
	protected String getDriverClassName() {
		return "oracle.jdbc.OracleDriver";
	}

	@Override
	protected String getURL() {
		String port = nvl(params.getPort());
		return "jdbc:oracle:thin:@" + nvl(params.getHost()) + ":" + (port.length() == 0 ? "1521" : port)
				+ ":" + nvl(params.getDBName());
	}
}
