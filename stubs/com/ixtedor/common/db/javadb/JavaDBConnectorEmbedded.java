// Replaces part of the maker's framework (com.ixtedor.common.db.javadb): connects to an embedded JavaDB (Derby) database folder.
package com.ixtedor.common.db.javadb;

import com.ixtedor.common.db.DBConnector;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

/**
 * Embedded JavaDB: jdbc:derby:&lt;folder&gt;;create=true, the folder being the parameters' DB name.
 * A database created by this connector gets its user and password as its owner's credentials
 * and Derby's NATIVE authentication, so every later connection must give that password.
 */
public class JavaDBConnectorEmbedded extends DBConnector {

	/** Derby's warning "database not created, connected to the existing one". */
	private static final String SQLSTATE_EXISTING_DB = "01J01";

	/** Derby's "database shut down" state. */
	private static final String SQLSTATE_DB_SHUTDOWN = "08006";

	@Override
	protected String getDriverClassName() {
		return "org.apache.derby.jdbc.EmbeddedDriver";
	}

	@Override
	protected String getURL() {
		String path = nvl(params.getDBName());
		if (path.length() == 0) {
			throw new IllegalArgumentException("No database folder given for the embedded JavaDB database.");
		}
		return "jdbc:derby:" + new File(path).getAbsolutePath() + ";create=true";
	}

	/**
	 * A new driver instance boots the Derby engine again after an engine shutdown
	 * (jdbc:derby:;shutdown=true, as the backup does), which deregisters the driver.
	 */
	@Override
	protected void loadDriver() throws ReflectiveOperationException {
		Class.forName(getDriverClassName()).getDeclaredConstructor().newInstance();
	}

	@Override
	protected Connection afterConnect(Connection conn, String url, Properties props) throws SQLException {
		String user = nvl(params.getUser());
		String password = params.getPassword() == null ? "" : params.getPassword();
		if (user.length() == 0 || password.length() == 0 || existedBefore(conn)) {
			return conn;
		}
		// Credentials for the database owner turn on NATIVE::LOCAL authentication by themselves;
		// it is enforced from the next boot, so the new database is shut down and opened again.
		try (CallableStatement cs = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_CREATE_USER(?, ?)")) {
			cs.setString(1, user);
			cs.setString(2, password);
			cs.execute();
		}
		conn.close();
		String dbURL = url.substring(0, url.indexOf(';'));
		try {
			DriverManager.getConnection(dbURL + ";shutdown=true", props);
		} catch (SQLException e) {
			if (!SQLSTATE_DB_SHUTDOWN.equals(e.getSQLState())) {
				throw e;
			}
		}
		return DriverManager.getConnection(dbURL, props);
	}

	private static boolean existedBefore(Connection conn) throws SQLException {
		for (SQLWarning w = conn.getWarnings(); w != null; w = w.getNextWarning()) {
			if (SQLSTATE_EXISTING_DB.equals(w.getSQLState())) {
				return true;
			}
		}
		return false;
	}
}
