package app.garvevan;

import com.ixtedor.common.db.DBBackupManager;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.io.FileHelper;
import com.ixtedor.common.zip.ZipCustomException;
import com.ixtedor.common.zip.ZipManager;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Backs up and restores the database folder as a zip archive. The Derby engine is shut down around
 * the file copy and reconnected afterwards.
 */
public class DbBackupManagerImpl implements DBBackupManager
{
    private ZipManager zipManager = new ZipManager();
    private UUID sessionUuid;

    public DbBackupManagerImpl( UUID sessionUuid )
    {
        this.sessionUuid = sessionUuid;
    }

    /**
     * Backup database in zip format in output file.
     *
     * @param backupFile
     * @return
     */
    public boolean backup( File backupFile )
    {
        // Stays false for a null file, a zip failure or a zip exception. Only the zip result can
        // make it true.
        boolean backupCorrect = false;

        if ( backupFile != null ) {

            DbConnectionConfig dbConnectionConfig = new DbConnectionConfig( sessionUuid );

            try {
                try
                {
                    // A failed config load is only printed. The steps below still run with
                    // whatever the config holds.
                    dbConnectionConfig.loadFromFile();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }

                String dbFolderName = dbConnectionConfig.getDataParam().getDBName();

                // Shutdown db
                String dbURL = "jdbc:derby:;shutdown=true";
                // The whole Derby engine is shut down so the folder is not in use while it is
                // zipped.
                try
                {
                    DriverManager.getConnection( dbURL );
                }
                catch ( SQLException se )
                {
                    // Derby reports a successful engine shutdown as an SQLException with code
                    // 50000 and state XJ015. Only other errors are logged.
                    if (( se.getErrorCode() != 50000 ) || ( !"XJ015".equals( se.getSQLState() )) )
                    {
                        System.out.println( "Derby shut down error." );
                    }
                }

                // Backup db
                backupCorrect = zipManager.zipFolder( dbFolderName, backupFile, false );
            }
            catch ( ZipCustomException e )
            {
                e.printStackTrace();
            }
            finally
            {
                // Reconnect
                try
                {
                    // This runs on every path once the config exists, including zip failures, so
                    // the connections are always rebuilt.
                    DatabaseSetup.connectAll( dbConnectionConfig, sessionUuid );
                }
                catch ( Exception e1 )
                {
                    e1.printStackTrace();
                }
            }
        }

        return backupCorrect;
    }

    /**
     * Restore database from backup file.
     * First save old database to temporary file.
     * Then overwrite db by removing original and extracting from backup file.
     * If restore fails then redeploy old database from saved temporary file.
     *
     * @param backupFile
     * @return
     * @throws Exception
     */
    public boolean restore( File backupFile ) throws Exception
    {
        boolean restoreCorrect = false;

        // A null file returns false. A file without log.ctrl is rejected with an exception before
        // anything is touched.
        if ( backupFile != null ) {
            // Check if file correct
            if ( zipManager.contains( backupFile, "log.ctrl" )) {
                File oldBackupFile = null;
                try
                {
                    // The current database is zipped here first, so it can be unpacked again if
                    // extracting the new archive fails.
                    oldBackupFile = File.createTempFile( "countertmp", "zip" );
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                    return false;
                }

                // Disconnect
                DbConnectionConfig dbConnectionConfig = new DbConnectionConfig( sessionUuid );
                dbConnectionConfig.loadFromFile();
                DataSourceManager.getPetroDataDS().getConnection().close();
                DataSourceManager.getPetroKnowDS().getConnection().close();

                // Backup old db
                if ( backup( oldBackupFile )) {
                    // backup() has connected the database again: the engine is shut down once more,
                    // so the folder is not in use while it is replaced
                    try
                    {
                        DriverManager.getConnection( "jdbc:derby:;shutdown=true" );
                    }
                    catch ( SQLException se )
                    {
                        // Derby reports a successful engine shutdown as an SQLException (XJ015).
                    }
                    String dbFolderName = dbConnectionConfig.getDataParam().getDBName();

                    // Remove db
                    FileHelper.deleteDir( new File( dbFolderName + System.getProperty( "file.separator" )));

                    // On failure the saved copy is unpacked into the emptied folder. The method
                    // returns false in that case whatever that unpack does.
                    boolean unzipOk = zipManager.unzip( backupFile, dbFolderName );
                    if ( !unzipOk ) {
                        // Restore back
                        zipManager.unzip( oldBackupFile, dbFolderName );
                    }
                    else {
                        // This is the only place the result becomes true.
                        restoreCorrect = true;
                    }
                }

                // Reconnect
                DatabaseSetup.connectAll( dbConnectionConfig, sessionUuid );

                // The saved copy is kept only when the restore failed.
                if ( restoreCorrect ) {
                    oldBackupFile.delete();
                }
            }
            else {
                throw new Exception( "Invalid file." );
            }
        }

        return restoreCorrect;
    }

    /**
     * Backup database in zip format in output file path.
     *
     * @param backupFile
     * @return
     */
    public boolean backup( String backupFile )
    {
        // Wraps the path in a File. A null string makes new File throw NullPointerException before
        // the null check in backup(File).
        return backup( new File( backupFile ));
    }

    /**
     * Restore database from backup file path.
     *
     * @param backupFile
     * @return
     * @throws Exception
     */
    public boolean restore( String backupFile ) throws Exception
    {
        // Wraps the path in a File. A null string makes new File throw NullPointerException.
        return restore( new File( backupFile ));
    }
}
