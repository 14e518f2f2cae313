/*
 * Opens the data and knowledge database connections described by a DBConnectionParams and
 * registers each with DataSourceManager, wrapped in a watchdog connection and a
 * ProvisoryDataSource. connectAll sets up the data side, then the knowledge side, and then records
 * both DBMS codes in RunningDBType. loadOrCreateSettings runs before that: it puts localized Swing
 * texts into UIManager, loads the saved connection settings or defaults, and shows the login
 * dialog. The connectors are held in static fields, so each call replaces the previous connector
 * for every session.
 */
package app.garvevan;

import com.ixtedor.common.db.DBConnectionParams;
import com.ixtedor.common.db.DBConnector;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.db.RunningDBType;
import com.ixtedor.common.db.h2.H2DBConnectorEmbedded;
import com.ixtedor.common.db.h2.H2DBConnectorNetwork;
import com.ixtedor.common.db.h2.H2DBWatchdogConnection;
import com.ixtedor.common.db.javadb.JavaDBConnectorEmbedded;
import com.ixtedor.common.db.javadb.JavaDBConnectorNetwork;
import com.ixtedor.common.db.javadb.JavaDBWatchdogConnection;
import com.ixtedor.common.db.oracle.OracleDBConnector;
import com.ixtedor.common.db.oracle.OracleWatchdogConnection;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Connects the application to its data and knowledge databases.
 *
 */
public class DatabaseSetup {

    private String dataSourceName = "";
    
    /**
     * Static and overwritten by each connect call, so only the connector from the latest call is
     * kept.
     */
    private static DBConnector dataConnector = null;
    private static DBConnector knowConnector = null;
    private static final String[] dbmsNames = new String[]{
        "Oracle 9i/10g/11g+",
            "JavaDB Embedded 10.x+",
            "H2 Embedded",
            "H2 Server",
        };
    /**
     * Raw Vector built from the display names in array order; the Vector copies the list, so
     * changing it leaves dbmsNames untouched.
     */
    public static final Vector dbmsNamesVector = new Vector(Arrays.asList(dbmsNames));
   

     /**
     * Connects the data source from database to application.
     */
    public static void connectDataSource(
            final DBConnectionParams dbcParam, final UUID sessionUUID) {

        Connection watchdog = null; 
                    
        // Each code picks a connector class, gives it the data parameters, opens one connection
        // and wraps it in the matching watchdog type: 0 JavaDB embedded, 1 Oracle, 2 JavaDB
        // network, 3 H2 embedded, 4 H2 network. Any other code creates no connector and leaves
        // watchdog null.
        switch (dbcParam.getDataParam().getDBMS()) {
            case 0:        
                
                dataConnector = new JavaDBConnectorEmbedded();                
                // The parameters are set first, so newConnection opens the connection with this
                // session's values.
                dataConnector.setConnectionParameters (dbcParam.getDataParam());                
                Connection conn_J_E_D = dataConnector.newConnection();               
            
                watchdog = new JavaDBWatchdogConnection(conn_J_E_D, dataConnector);                
                // Only the embedded JavaDB case registers a backup manager for the session.
                DataSourceManager.registerManager(new DbBackupManagerImpl(sessionUUID));
                
            break;
            case 1:
                
                dataConnector = new OracleDBConnector();                
                dataConnector.setConnectionParameters(dbcParam.getDataParam());                
                Connection conn_Oracle = dataConnector.newConnection();                
                
                watchdog = new OracleWatchdogConnection(conn_Oracle, dataConnector);                
            
            break;
            
            case 2:
                
                dataConnector = new JavaDBConnectorNetwork();                
                dataConnector.setConnectionParameters (dbcParam.getDataParam());                
                Connection conn_J_N = dataConnector.newConnection();                
                
                watchdog = new JavaDBWatchdogConnection(conn_J_N, dataConnector);
                
            break;
            
            case 3:
                dataConnector = new H2DBConnectorEmbedded();                
                dataConnector.setConnectionParameters (dbcParam.getDataParam());                
                Connection conn_H2_E = dataConnector.newConnection();                
                watchdog = new H2DBWatchdogConnection(conn_H2_E, dataConnector);
            break;
            
            case 4:
                dataConnector = new H2DBConnectorNetwork();                
                dataConnector.setConnectionParameters (dbcParam.getDataParam());                
                Connection conn_H2_N = dataConnector.newConnection();                
                watchdog = new H2DBWatchdogConnection(conn_H2_N, dataConnector);
            break;
            
            default:
            break;
        }

        // Registered even when no case matched, and then the wrapped watchdog is null.
        ProvisoryDataSource pds = new ProvisoryDataSource(watchdog);
        DataSourceManager.registerPetroDataDS(pds);
    }
    
        
         /**
     * Connects the knowledge data source from database to application.
     */
    public static void connectKnowDataSource(
            final DBConnectionParams dbcParam, final UUID sessionUUID) {

                
        Connection watchdog = null;           
        // Uses the same code table as connectDataSource but reads the knowledge parameters and
        // stores the connector in knowConnector, so data and knowledge can use different
        // databases.
        switch (dbcParam.getKnowParam().getDBMS()) {
            case 0:
                
                knowConnector = new JavaDBConnectorEmbedded();                
                knowConnector.setConnectionParameters (dbcParam.getKnowParam());                
                Connection conn_J_E_K = knowConnector.newConnection();               
                watchdog = new JavaDBWatchdogConnection(conn_J_E_K, knowConnector);
                
                // When both sides use embedded JavaDB, a backup manager is registered here and
                // again in connectDataSource.
                DataSourceManager.registerManager(new DbBackupManagerImpl(sessionUUID));
            
            break;
            case 1:
                knowConnector = new OracleDBConnector(); 
                knowConnector.setConnectionParameters (dbcParam.getKnowParam());                
                Connection conn_Oracle = knowConnector.newConnection();                
                watchdog = new OracleWatchdogConnection(conn_Oracle, knowConnector); 
                
            break;
            
            case 2:
                knowConnector = new JavaDBConnectorNetwork(); 
                knowConnector.setConnectionParameters (dbcParam.getKnowParam());                
                Connection conn_J_N = knowConnector.newConnection();                
                watchdog = new JavaDBWatchdogConnection(conn_J_N, knowConnector); 
                
            break;
            
            case 3:
                knowConnector = new H2DBConnectorEmbedded();                
                knowConnector.setConnectionParameters (dbcParam.getKnowParam());                
                Connection conn_H2_E = knowConnector.newConnection();                
                watchdog = new H2DBWatchdogConnection(conn_H2_E, knowConnector);
            break;
            
            case 4:
                knowConnector = new H2DBConnectorNetwork();                
                knowConnector.setConnectionParameters (dbcParam.getKnowParam());                
                Connection conn_H2_N = knowConnector.newConnection();                
                watchdog = new H2DBWatchdogConnection(conn_H2_N, knowConnector);
            break;
            
            default:
            break;
        }

        ProvisoryDataSource knowPds = new ProvisoryDataSource(watchdog);
        // Registered in the knowledge slot, separate from the data slot that connectDataSource
        // fills.
        DataSourceManager.registerPetroKnowDS(knowPds);
    }

    /**
     * An exception from either connect call skips every later step, so RunningDBType is created
     * only when both connect calls return.
     */
    public static void connectAll(final DBConnectionParams dbcParam, final UUID sessionUUID) {
        
        connectDataSource(dbcParam, sessionUUID);
        connectKnowDataSource(dbcParam, sessionUUID);
        // Records the two DBMS codes; for example, Oracle data with embedded H2 knowledge gives 1
        // and 3.
        RunningDBType.createInstance(dbcParam.getDataParam().getDBMS(), dbcParam.getKnowParam().getDBMS());
        
    }

    /**
     * Copies every bundle entry whose key starts with the prefix into UIManager under the key
     * without the prefix; for example, java-builtin.OptionPane.cancelButtonText becomes
     * OptionPane.cancelButtonText. The bundle comes from the shared LocaleBundleProvider, so its
     * locale is the one fixed when that provider was first used.
     */
    public static void applyUiDefaults(final UUID aSessionUUID) {

        final ResourceBundle bundle = LocaleBundleProvider.getInstance(aSessionUUID).getBundle();

        final String prefix = "java-builtin.";
        final int lenPrefix = prefix.length();

        final Enumeration<String> bundleKeys = bundle.getKeys();

        while (bundleKeys.hasMoreElements()) {
            final String key = bundleKeys.nextElement().toString();
            if (key.startsWith(prefix)) {
                UIManager.put(key.substring(lenPrefix), bundle.getString(key));
            }
        }
    }
    
    
    /**
     * Returns false when the user cancels the login dialog and true after a successful login,
     * whether or not the settings could be saved.
     */
    public static boolean loadOrCreateSettings(final UUID aSessionUUID) {

        // Applied first so that the login dialog below already shows the localized Swing texts.
        applyUiDefaults(aSessionUUID);

        final DbConnectionConfig dbcConfig;
        
        dbcConfig  = new DbConnectionConfig(aSessionUUID);

        // Load db connection parameters:
        // 1. either from saved file or 2. create new default
        try {
            // 1. used saved parameters
            dbcConfig.loadFromFile();

            // display the LoginDialog
            if (LoginDialog.showLoginDialog(dbcConfig)) {
                // 1.2 Successfully logged
                try {
                    // A failed save is swallowed: the login still counts, and the settings are
                    // simply not kept.
                    dbcConfig.saveToFile();
                } catch (final Exception ex) {
                    // Could not save the settings:
                    // is not a problem
                }
            } else {
                // 1.1 User cancelled login: exiting
                return false;
            }

        } catch (final Exception ex1) {

            // 2. Create new default
            if (SystemConfig.getInstance(aSessionUUID).getSystemVersion().getVersionCode() == 11){
                // Reached when loadFromFile or the first login dialog throws. The settings are
                // reset to defaults, 0 for system version code 11 and 1 for every other version,
                // and the dialog is shown again.
                dbcConfig.setToDefault(0);
            }else{
                dbcConfig.setToDefault(1);
            }

            // display the LoginDialog
            if (LoginDialog.showLoginDialog(dbcConfig)) {
                // 1.2 Successfully logged
                try {
                    // An exception from this second dialog is not caught here and goes on to the
                    // caller.
                    dbcConfig.saveToFile();
                } catch (final Exception ex) {
                    // Could not save the settings:
                    // is not a problem
                }
            } else {
                // 1.1 User cancelled login: exiting
                return false;
            }
        }
        return true;
    }

}
