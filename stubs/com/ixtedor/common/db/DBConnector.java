// Replaces part of the maker's framework (com.ixtedor.common.db): opens JDBC connections from connection parameters.
package com.ixtedor.common.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to one database. Subclasses give the driver and build the JDBC URL from the
 * parameters. A failure surfaces as a RuntimeException whose message says which database could
 * not be reached and why; the SQLException is its cause.
 */
public abstract class DBConnector {

	protected DBParametersStruct params = null;

	public void setConnectionParameters(DBParametersStruct params) {
		this.params = params;
	}

	/** Class name of the JDBC driver. */
	protected abstract String getDriverClassName();

	/** JDBC URL built from the parameters. */
	protected abstract String getURL();

	/**
	 * Opens a new connection with the parameters' user and password.
	 */
	public Connection newConnection() {
		if (params == null) {
			throw new IllegalStateException("No connection parameters set.");
		}
		String url = getURL();
		try {
			loadDriver();
			Properties props = new Properties();
			if (params.getUser() != null) {
				props.setProperty("user", params.getUser());
			}
			if (params.getPassword() != null) {
				props.setProperty("password", params.getPassword());
			}
			return DriverManager.getConnection(url, props);
		} catch (SQLException e) {
			StringBuilder msg = new StringBuilder("Could not connect to the database " + url + ": "
					+ e.getMessage());
			for (SQLException next = e.getNextException(); next != null; next = next.getNextException()) {
				msg.append(' ').append(next.getMessage());
			}
			throw new RuntimeException(msg.toString(), e);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("JDBC driver not available: " + getDriverClassName(), e);
		}
	}

	/**
	 * Makes the driver known to DriverManager.
	 */
	protected void loadDriver() throws ReflectiveOperationException {
		Class.forName(getDriverClassName());
	}

	protected static String nvl(String s) {
		return s == null ? "" : s.trim();
	}
}
