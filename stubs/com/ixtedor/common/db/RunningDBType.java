// Replaces part of the maker's framework (com.ixtedor.common.db): the record of the DBMS codes in use.
package com.ixtedor.common.db;

/**
 * The framework's record of the DBMS codes of the connected data and knowledge databases. The
 * program makes it once both are connected and never reads it back, so nothing is kept here.
 */
public class RunningDBType {

	private RunningDBType() {
	}

	/**
	 * Called once the data and knowledge databases of these DBMS codes are connected.
	 */
	public static RunningDBType createInstance(int dataDBType, int knowDBType) {
		return new RunningDBType();
	}
}
