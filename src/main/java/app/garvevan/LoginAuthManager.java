/*
 * Singleton authentication manager for the client's current session. canLogin checks the
 * credentials through the security controller, updates the session records, and has a new session
 * object stored on the wrapped default auth manager; every failure surfaces as a LoginException.
 * getSession rebuilds a session from the one that wrapped manager holds. All collaborators are
 * looked up once, in the constructor, for the session UUID current at that time.
 */
package app.garvevan;

import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.DefaultAuthManagerImpl;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.log.IControllerLog;
import com.ixtedor.geo.controller.security.IControllerSecurity;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.ResourceBundle;
import java.util.UUID;

import javax.security.auth.login.LoginException;

public class LoginAuthManager implements ItfAuthManager
{

    /**
     * Looks up users by login and password; also updates the session user when a data source
     * server is used from the client side.
     */
    private IControllerSecurity controllerSecurity;
    /**
     * Records the login outcome for each canLogin call.
     */
    private IControllerLog controllerLog;
    /**
     * Filled on the first getInstance call and returned unchanged afterwards.
     */
    private static ItfAuthManager instance = null;
    /**
     * Default auth manager for the same session; canLogin stores the new session on it, and
     * getSession reads it back.
     */
    private ItfAuthManager delegate;
    private final ResourceBundle bundle;
    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor uses it. It is read once per instance and never updated.
     */
    private UUID sessionUuid = SessionManagement.getInstance().getClientCurrentSessionUUID();
    private final SystemConfig systemConfig;

    /**
     * Instantiates a new login auth manager.
     */
    private LoginAuthManager()
    {
        this.bundle = LocaleBundleProvider.getInstance(sessionUuid).getBundle();
        delegate = DefaultAuthManagerImpl.getInstance( sessionUuid );
        controllerSecurity = ControllerFactory.getInstance().getControllerSecurity(sessionUuid);
        controllerLog = ControllerFactory.getInstance().getControllerLog(sessionUuid);
        systemConfig = SystemConfig.getInstance( sessionUuid );
    }

    /**
     * Gets the single instance.
     *
     * @return single instance
     */
    public static ItfAuthManager getInstance()
    {
        // The first call builds the instance, with collaborators bound to whichever session is
        // current at that moment. Later calls return that same object.
        if (instance == null)
        {
            instance = new LoginAuthManager();
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ixtedor.common.security.ItfAuthManager#canLogin(java.lang.String,
     * java.lang.String)
     */
    public void canLogin(String login, String password) throws LoginException
    {
        ItfSessionUser user = null;

        // get user from DB
        user = controllerSecurity.authUser(login, password);

        // authUser returns null for an unknown login or a wrong password. The null user is still
        // passed to the log before the localized "Invalid_Login" error is thrown.
        if (user == null)
        {
            controllerLog.log(user, "Login or password invalid");
            throw new LoginException(bundle.getString("Invalid_Login"));
        }
        else
        {
            try {
                // Update the session user when a data source server is used from the client side
                if ( systemConfig.hasDataSourceServer() && !systemConfig.isServerSide() ) {
                    // This runs only when the client works against a data source server. It comes
                    // before the local session updates, so the server side has the user first.
                    controllerSecurity.updateSessionUser( sessionUuid, user );
                }
                String appName = systemConfig.getAppName();
                // The client's current session is updated with the user and application name
                // before the session object is created below.
                SessionManagement.getInstance().updateClientCurrentSession( user, appName );

                (( DefaultAuthManagerImpl )delegate).ssnLive = SessionFactory.createSession( user, systemConfig.getSystemVersion(), sessionUuid, systemConfig.getAppName() );
                // A null session counts as a failed login. It is logged and reported with the same
                // localized message as wrong credentials.
                if ((( DefaultAuthManagerImpl )delegate).ssnLive == null)
                {
                    controllerLog.log(user, "Login or password invalid");
                    throw new LoginException(bundle.getString("Invalid_Login"));
                }
                controllerLog.log(user, "Sucessfully login");
            }
            catch (SessionException e)
            {
                // A SessionException from any step above is rethrown as a LoginException with the
                // same message, so callers deal with only one exception type.
                throw new LoginException( e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ixtedor.common.security.ItfAuthManager#testUser(java.lang.String,
     * java.lang.String)
     */
    public boolean testUser(String login, String password)
    {
        // Always throws; this manager does not support testing credentials without logging in.
        throw new RuntimeException( "Not supported." );
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ixtedor.common.security.ItfAuthManager#getSession()
     */
    @Override
    public ItfSession getSession()
    {
        ItfSession ssn = delegate.getSession();
        // The owner and system ID come from the delegate's session, while the system version and
        // session UUID come from this manager. Each call therefore returns a newly created session
        // object.
        ssn = SessionFactory.createSession( ssn.getOwner(), systemConfig.getSystemVersion(), sessionUuid, ssn.getSystemID() );
        return ssn;
    }

}
