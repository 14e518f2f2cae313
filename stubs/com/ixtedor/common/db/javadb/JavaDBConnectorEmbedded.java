// Replaces part of the maker's framework (com.ixtedor.common.db.javadb): connects to an embedded JavaDB (Derby) database folder.
package com.ixtedor.common.db.javadb;

import com.ixtedor.common.db.DBConnector;

import java.io.File;

/**
 * Embedded JavaDB: jdbc:derby:&lt;folder&gt;;create=true, the folder being the parameters' DB name.
 */
public class JavaDBConnectorEmbedded extends DBConnector {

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
}
