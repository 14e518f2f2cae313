// Replaces part of the maker's framework (com.ixtedor.common.db): the data and knowledge connection settings.
package com.ixtedor.common.db;

/**
 * Connection settings of the data and the knowledge database, as edited by the login dialog.
 */
public interface DBConnectionParams {

	DBParametersStruct getDataParam();

	DBParametersStruct getKnowParam();

	/** Resets both parameter sets to the defaults of one DBMS code. */
	void setToDefault(int dbType);

	void setToDefaultData(int dbType);

	void setToDefaultKnow(int dbType);
}
