// Replaces part of the maker's framework (com.ixtedor.common.db.h2): connects to an embedded H2 database file.
package com.ixtedor.common.db.h2;

import com.ixtedor.common.db.DBConnector;

import java.io.File;

/**
 * Embedded H2: jdbc:h2:&lt;absolute path&gt;, the path being the parameters' DB name. H2 creates the
 * database on first connect with the given user and password.
 */
public class H2DBConnectorEmbedded extends DBConnector {

	@Override
	protected String getDriverClassName() {
		return "org.h2.Driver";
	}

	@Override
	protected String getURL() {
		String path = nvl(params.getDBName());
		if (path.length() == 0) {
			throw new IllegalArgumentException("No database path given for the embedded H2 database.");
		}
		// H2 refuses paths implicitly relative to the working directory
		return "jdbc:h2:" + new File(path).getAbsolutePath();
	}
}
