package app.garvevan;

import com.ixtedor.common.security.AuthManagerFactory;
import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.impl.AuthManagerFactoryImpl;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

public class PhotoAuthManagerFactory implements AuthManagerFactory {

    /**
     * The manager chosen on the first call; each session registers a factory of its own, so it
     * follows that session's configuration.
     */
    private ItfAuthManager cachedAuthManager = null;

    public PhotoAuthManagerFactory(UUID uuid) {
        // Registers this factory under the given session UUID.
        AuthManagerFactoryImpl.createInstance(uuid, this);
    }

    @Override
    public ItfAuthManager newAuthManager(UUID sessionUUID) {

        if (cachedAuthManager == null) {
            SystemConfig sc = SystemConfig.getInstance(sessionUUID);

            if (sc.getClient() == 0 && sc.getSystemVersion().getVersionCode() == 11) {
                // Client 0 with version code 11 gets NewSessionLoginAuthManager; every other
                // combination gets LoginAuthManager.
                cachedAuthManager = NewSessionLoginAuthManager.getInstance();
            } else {
                cachedAuthManager = LoginAuthManager.getInstance();
            }
        }

        return cachedAuthManager;
    }
}
