package app.garvevan;

import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.common.security.impl.DefaultAuthManagerImpl;
import com.ixtedor.geo.controller.ControllerFactory;
import com.ixtedor.geo.controller.log.IControllerLog;
import com.ixtedor.geo.controller.security.IControllerSecurity;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.ResourceBundle;
import java.util.UUID;

import javax.security.auth.login.LoginException;

/** This class contains the methods for user authentication for PL Client.
 */
public class NewSessionLoginAuthManager implements ItfAuthManager{

    private final ResourceBundle messages;
    private IControllerSecurity securityController;
    private IControllerLog logController;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ItfAuthManager instance = null;

    private ItfAuthManager defaultManager;
    
    /** Session UID.*/
    private UUID sessionId;
    
    /** Constructor.*/
    private NewSessionLoginAuthManager() {
        super();
        
        //obtain session ID
        sessionId = SessionManagement.getInstance().createNewSessionUID(null, null);
    	
    	//to find the string messages
    	messages = LocaleBundleProvider.getInstance(sessionId).getBundle();
    	//obtain the static instance of default authentication manager
    	defaultManager = DefaultAuthManagerImpl.getInstance(sessionId);
        securityController = ControllerFactory.getInstance().getControllerSecurity(sessionId);
        logController = ControllerFactory.getInstance().getControllerLog(sessionId);
    }
    /** Returns a single instance of NewSessionLoginAuthManager.
     *
     * @return the single instance of NewSessionLoginAuthManager
     */
    public static ItfAuthManager getInstance() {
        if (instance == null)
            instance = new NewSessionLoginAuthManager();

        return instance;
    }
    
    /** Authenticates the user and opens a new session; a LoginException
     * is thrown when the login fails.
     *
     * @param loginValue the login value
     * @param passwordValue the password value
     */

    public void canLogin(String loginValue, String passwordValue)
    {
        // Every failure leaves unchanged through rethrowUnchecked, so a LoginException reaches the
        // caller although the method declares none.
        try {
            ItfSessionUser user;
            user = securityController.authUser(loginValue, passwordValue);
            if (user == null){
                // The user is null here, so the log entry carries none.
                logController.log(user, "Login or password invalid");
            	throw new LoginException(messages.getString("Invalid_Login"));
            }
            else{
                try{
                    // A new session UID is created for the logged-in session, and the config
                    // lookups below use it rather than the manager's own sessionId.
                    UUID newSessionId = securityController.createSession(SystemConfig.getInstance(sessionId).getAppName());
                    String appName = SystemConfig.getInstance(newSessionId).getAppName();
                    // The statement after this casts defaultManager to DefaultAuthManagerImpl, so
                    // getInstance must return that type.
                    SessionManagement.getInstance().updateClientCurrentSession(user, appName);
                    // saves the current session object
                    ((DefaultAuthManagerImpl)defaultManager).ssnLive = SessionFactory.createSession(user, SystemConfig.getInstance(newSessionId).getSystemVersion(), newSessionId, SystemConfig.getInstance(newSessionId).getAppName());
                    // checks if the session manager is in a valid status
                    if (AuthManagerFactoryImpl.getInstance(newSessionId).newAuthManager(newSessionId).getSession() == null){
                        // A null session from the manager for the new UID counts as a failed
                        // login.
                        logController.log(user, "Login or password invalid");
                    	throw new LoginException(messages.getString("Invalid_Login"));
                    }else{
                        logController.log(user, "Sucessfully login");
                    }
                }
                catch(SessionException e){
                    // A session error becomes a LoginException with the same message.
                    throw new LoginException(e.getMessage());
                }
            }
        } catch (Throwable e) {
           throw rethrowUnchecked(e);
        }
        
    }
    
    /** Not supported by this manager.
     */
    public boolean testUser(String userName, String password){
        // Always throws; logins go through canLogin.
        throw new RuntimeException("Not supported.");
    }
    /** Returns the created session in this context.
     * @return the created session.
     */
    public ItfSession getSession() {
        // Delegates to the default manager, where canLogin stores the live session.
        return defaultManager.getSession();
    }

    /** Rethrows the given exception without having to declare it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the return type only
        // lets callers write "throw rethrowUnchecked(e)".
        throw (T) thrown;
    }
}
