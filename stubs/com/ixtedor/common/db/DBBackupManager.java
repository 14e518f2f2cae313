// Replaces part of the maker's framework (com.ixtedor.common.db): backup and restore of the database.
package com.ixtedor.common.db;

import java.io.File;

/**
 * Backs up the database into a file and restores it from one.
 */
public interface DBBackupManager {

	boolean backup(File backupFile);

	boolean backup(String backupFile);

	boolean restore(File backupFile) throws Exception;

	boolean restore(String backupFile) throws Exception;
}
