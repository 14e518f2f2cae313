// Replaces part of the maker's framework (com.ixtedor.common.db): records the DBMS codes in use.
package com.ixtedor.common.db;

/**
 * The DBMS codes of the connected data and knowledge databases.
 */
public class RunningDBType {

	private static RunningDBType instance = null;

	private final int dataDBType;
	private final int knowDBType;

	private RunningDBType(int dataDBType, int knowDBType) {
		this.dataDBType = dataDBType;
		this.knowDBType = knowDBType;
	}

	/**
	 * Records the codes of the current connections, replacing earlier ones.
	 */
	public static synchronized RunningDBType createInstance(int dataDBType, int knowDBType) {
		instance = new RunningDBType(dataDBType, knowDBType);
		return instance;
	}

	/**
	 * The last recorded codes, or null before the first connection.
	 */
	public static synchronized RunningDBType getInstance() {
		return instance;
	}

	public int getDataDBType() {
		return dataDBType;
	}

	public int getKnowDBType() {
		return knowDBType;
	}
}
