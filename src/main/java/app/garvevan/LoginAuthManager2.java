package app.garvevan;

import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.geo.controller.log.IControllerLog;
import com.ixtedor.geo.controller.security.IControllerSecurity;

import java.util.ResourceBundle;
import java.util.UUID;

import javax.security.auth.login.LoginException;

/** This class contains the methods for user authentication for PL Client.
 */
public class LoginAuthManager2 implements com.ixtedor.common.security.ItfAuthManager{

    private final ResourceBundle messages;
    private IControllerSecurity securityController;
    private IControllerLog logController;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static com.ixtedor.common.security.ItfAuthManager instance = null;

    private com.ixtedor.common.security.ItfAuthManager defaultManager;
    
    /** Session UID.*/
    private UUID sessionId;
    
    /** Constructor.*/
    private LoginAuthManager2() {
        super();
        
        //obtain session ID
        sessionId = com.ixtedor.common.security.SessionManagement.getInstance().createNewSessionUID(null, null);
    	
    	//to find the string messages
    	messages = LocaleBundleProvider.getInstance(sessionId).getBundle();
    	//obtain the static instance of default authentication manager
    	defaultManager = com.ixtedor.common.security.impl.DefaultAuthManagerImpl.getInstance(sessionId);
        securityController = com.ixtedor.geo.controller.ControllerFactory.getInstance().getControllerSecurity(sessionId);
        logController = com.ixtedor.geo.controller.ControllerFactory.getInstance().getControllerLog(sessionId);
    }
    /** Returns a single instance of LoginAuthManager.
     *
     * @return the single instance of LoginAuthManager
     */
    public static com.ixtedor.common.security.ItfAuthManager getInstance() {
        if (instance == null)
            instance = new LoginAuthManager2();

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
            ItfSessionUser session;
            session = securityController.authUser(loginValue, passwordValue);
            if (session == null){
                // The session is null here, so the log entry carries no user.
                logController.log(session, "Login or password invalid");
            	throw new LoginException(messages.getString("Invalid_Login"));
            }
            else{
                try{
                    // A new session UID is created for the logged-in session, and the config
                    // lookups below use it rather than the manager's own sessionId.
                    UUID sessionID = securityController.createSession(com.ixtedor.rockatlas.config.SystemConfig.getInstance(sessionId).getAppName());
                    String appName = com.ixtedor.rockatlas.config.SystemConfig.getInstance(sessionID).getAppName();
                    // The statement after this casts defaultManager to DefaultAuthManagerImpl, so
                    // getInstance must return that type.
                    com.ixtedor.common.security.SessionManagement.getInstance().updateClientCurrentSession(session, appName);
                    // saves the current session object
                    ((com.ixtedor.common.security.impl.DefaultAuthManagerImpl)defaultManager).ssnLive = SessionFactory.createSession(session, com.ixtedor.rockatlas.config.SystemConfig.getInstance(sessionID).getSystemVersion(), sessionID, com.ixtedor.rockatlas.config.SystemConfig.getInstance(sessionID).getAppName());
                    // checks if the session manager is in a valid status
                    if (com.ixtedor.common.security.impl.AuthManagerFactoryImpl.getInstance(sessionID).newAuthManager(sessionID).getSession() == null){
                        // A null session from the manager for the new UID counts as a failed
                        // login.
                        logController.log(session, "Login or password invalid");
                    	throw new LoginException(messages.getString("Invalid_Login"));
                    }else{
                        logController.log(session, "Sucessfully login");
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
    public com.ixtedor.common.security.ItfSession getSession() {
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
