// Replaces part of the maker's framework (com.ixtedor.common.db): the connection parameters of one database.
package com.ixtedor.common.db;

/**
 * DBMS code (see DBType), host, port, database name or folder path, user, password and the name of
 * the application that owns the database.
 */
public class DBParametersStruct {

	private int dbms;
	private String host;
	private String port;
	private String dbName;
	private String user;
	private String password;
	private String appName;

	public DBParametersStruct() {
		this(DBType.JAVADB_EMBEDDED, "", "", "", "", "", "");
	}

	public DBParametersStruct(int dbms, String host, String port, String dbName, String user,
			String password, String appName) {
		this.dbms = dbms;
		this.host = host;
		this.port = port;
		this.dbName = dbName;
		this.user = user;
		this.password = password;
		this.appName = appName;
	}

	public int getDBMS() {
		return dbms;
	}

	public void setDBMS(int dbms) {
		this.dbms = dbms;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDBName() {
		return dbName;
	}

	public void setDBName(String dbName) {
		this.dbName = dbName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppName() {
		return appName;
	}
}
