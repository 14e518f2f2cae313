// Replaces part of the maker's framework (com.ixtedor.common.db): keeps the data and knowledge sources and the backup manager.
package com.ixtedor.common.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application's registered data sources (data and knowledge) and backup manager. Registering
 * a source creates the application's schema in its database when it is not there yet.
 */
public final class DataSourceManager {

	/** The schema, a plain SQL file of statements each ending with ';' at the end of a line. */
	public static final String SCHEMA_RESOURCE = "/com/ixtedor/geo/dao/schema.sql";

	private static final Pattern CREATE_TABLE = Pattern.compile(
			"^\\s*CREATE\\s+TABLE\\s+\"?([\\w.]+?)\"?\\s*\\(", Pattern.CASE_INSENSITIVE);

	private static ProvisoryDataSource petroDataDS = null;
	private static ProvisoryDataSource petroKnowDS = null;
	private static DBBackupManager manager = null;

	private DataSourceManager() {
	}

	public static synchronized void registerPetroDataDS(ProvisoryDataSource ds) {
		createSchemaIfAbsent(ds);
		petroDataDS = ds;
	}

	public static synchronized void registerPetroKnowDS(ProvisoryDataSource ds) {
		createSchemaIfAbsent(ds);
		petroKnowDS = ds;
	}

	public static synchronized ProvisoryDataSource getPetroDataDS() {
		return petroDataDS;
	}

	public static synchronized ProvisoryDataSource getPetroKnowDS() {
		return petroKnowDS;
	}

	public static synchronized void registerManager(DBBackupManager backupManager) {
		manager = backupManager;
	}

	/**
	 * The registered backup manager, or null when the database has none (only the embedded JavaDB
	 * registers one).
	 */
	public static synchronized DBBackupManager getManager() {
		return manager;
	}

	/**
	 * Runs the schema file on the source's connection when the file's first table does not exist
	 * there yet. Nothing happens for a source without connection or when the file is missing. A
	 * failing statement rolls the work back where the database allows it and is reported as a
	 * RuntimeException naming the statement.
	 */
	public static void createSchemaIfAbsent(ProvisoryDataSource ds) {
		if (ds == null || ds.getConnection() == null) {
			return;
		}
		List<String> statements = readSchemaStatements();
		if (statements.isEmpty()) {
			return;
		}
		Connection conn = ds.getConnection();
		try {
			String firstTable = null;
			for (String sql : statements) {
				Matcher m = CREATE_TABLE.matcher(sql);
				if (m.find()) {
					firstTable = m.group(1);
					break;
				}
			}
			if (firstTable != null && tableExists(conn, firstTable)) {
				return;
			}
			runStatements(conn, statements);
		} catch (SQLException e) {
			throw new RuntimeException("Could not create the database schema: " + e.getMessage(), e);
		}
	}

	private static void runStatements(Connection conn, List<String> statements) throws SQLException {
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		int n = 0;
		try (Statement st = conn.createStatement()) {
			for (String sql : statements) {
				n++;
				st.execute(sql);
			}
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e2) {
				// keep the first error
			}
			throw new SQLException("statement " + n + " of " + SCHEMA_RESOURCE + " failed: "
					+ e.getMessage(), e.getSQLState(), e);
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	private static boolean tableExists(Connection conn, String table) throws SQLException {
		String schema = null;
		String name = table;
		int dot = table.lastIndexOf('.');
		if (dot >= 0) {
			schema = table.substring(0, dot);
			name = table.substring(dot + 1);
		} else {
			try {
				schema = conn.getSchema();
			} catch (SQLException | AbstractMethodError e) {
				schema = null;
			}
		}
		DatabaseMetaData md = conn.getMetaData();
		String[] schemas = schema == null ? new String[]{null}
				: new String[]{schema, schema.toUpperCase(), schema.toLowerCase()};
		String[] names = new String[]{name, name.toUpperCase(), name.toLowerCase()};
		for (String s : schemas) {
			for (String t : names) {
				try (ResultSet rs = md.getTables(null, s, t, null)) {
					if (rs.next()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The statements of the schema file without comment lines and without their closing ';'.
	 * Empty when the file is missing.
	 */
	static List<String> readSchemaStatements() {
		List<String> statements = new ArrayList<String>();
		InputStream is = DataSourceManager.class.getResourceAsStream(SCHEMA_RESOURCE);
		if (is == null) {
			return statements;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			StringBuilder current = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.startsWith("--")) {
					continue;
				}
				if (trimmed.endsWith(";")) {
					current.append(trimmed, 0, trimmed.length() - 1);
					addStatement(statements, current);
				} else if (trimmed.length() > 0) {
					current.append(trimmed).append('\n');
				}
			}
			addStatement(statements, current);
		} catch (IOException e) {
			throw new RuntimeException("Could not read " + SCHEMA_RESOURCE + ": " + e.getMessage(), e);
		}
		return statements;
	}

	private static void addStatement(List<String> statements, StringBuilder current) {
		String sql = current.toString().trim();
		if (sql.length() > 0) {
			statements.add(sql);
		}
		current.setLength(0);
	}
}
