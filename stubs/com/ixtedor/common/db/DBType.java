// Replaces part of the maker's framework (com.ixtedor.common.db): the DBMS codes and their names.
package com.ixtedor.common.db;

/**
 * DBMS codes and the names the login dialog shows for them.
 */
public final class DBType {

	public static final int JAVADB_EMBEDDED = 0;
	public static final int ORACLE = 1;
	public static final int JAVADB_NETWORK = 2;
	public static final int H2_EMBEDDED = 3;
	public static final int H2_SERVER = 4;

	/** Names by code: index is the code. */
	private static final String[] NAMES = new String[]{
		"JavaDB Embedded 10.x+",
		"Oracle 9i/10g/11g+",
		"JavaDB Network",
		"H2 Embedded",
		"H2 Server",
	};

	private DBType() {
	}

	/**
	 * Name of a DBMS code, or null for an unknown code.
	 */
	public static String getDatabaseName(int code) {
		if (code < 0 || code >= NAMES.length) {
			return null;
		}
		return NAMES[code];
	}

	/**
	 * Code of a DBMS name (the combo's selected item), or -1 for an unknown or null name.
	 */
	public static int getDatabaseCode(Object name) {
		if (name != null) {
			for (int i = 0; i < NAMES.length; i++) {
				if (NAMES[i].equals(name.toString())) {
					return i;
				}
			}
		}
		return -1;
	}
}
