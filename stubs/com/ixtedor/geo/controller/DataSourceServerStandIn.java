// Stand-in for the remote data source server, which cannot be had here: its own embedded JavaDB database, which the local controllers serve.
package com.ixtedor.geo.controller;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.db.DBParametersStruct;
import com.ixtedor.common.db.DBType;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.db.RunningDBType;
import com.ixtedor.common.db.javadb.JavaDBConnectorEmbedded;
import com.ixtedor.common.db.javadb.JavaDBWatchdogConnection;

import java.io.File;
import java.util.UUID;

/**
 * With a data source server configured, the client connects no database of its own (the login
 * skips it). The server's data is then an embedded JavaDB database in
 * &lt;user.home&gt;/&lt;app.name&gt;/server/petrodata, created with the schema on first use and
 * registered as the data and knowledge sources the moment the client first asks for a controller.
 */
final class DataSourceServerStandIn {

	private static final String USER = "root";
	private static final String PASSWORD = "CHANGE_ME";

	private DataSourceServerStandIn() {
	}

	/**
	 * The server's database folder.
	 */
	static File databaseFolder(UUID sessionUID) {
		String appName = SystemConfigImpl.getInstance(sessionUID).getAppName();
		return new File(System.getProperty("user.home"),
				appName + File.separator + "server" + File.separator + "petrodata");
	}

	/**
	 * Connects the server's database when the session's configuration has a data source server and
	 * no data source is registered yet.
	 */
	static synchronized void connectIfAbsent(UUID sessionUID) {
		if (DataSourceManager.getPetroDataDS() != null
				|| !SystemConfigImpl.getInstance(sessionUID).hasDataSourceServer()) {
			return;
		}
		File folder = databaseFolder(sessionUID);
		folder.getParentFile().mkdirs();
		DBParametersStruct params = new DBParametersStruct(DBType.JAVADB_EMBEDDED, "", "", folder.getAbsolutePath(),
				USER, PASSWORD, SystemConfigImpl.getInstance(sessionUID).getAppName());
		DataSourceManager.registerPetroDataDS(new ProvisoryDataSource(connect(params)));
		DataSourceManager.registerPetroKnowDS(new ProvisoryDataSource(connect(params)));
		RunningDBType.createInstance(DBType.JAVADB_EMBEDDED, DBType.JAVADB_EMBEDDED);
		System.out.println("Data source server: database " + folder.getAbsolutePath());
	}

	private static JavaDBWatchdogConnection connect(DBParametersStruct params) {
		JavaDBConnectorEmbedded connector = new JavaDBConnectorEmbedded();
		connector.setConnectionParameters(params);
		return new JavaDBWatchdogConnection(connector.newConnection(), connector);
	}
}
