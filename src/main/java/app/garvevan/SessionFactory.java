/*
 * Chooses the session implementation from the configuration tied to the given session UUID: a
 * client value of zero yields a MediatorSession, any other value a RockEditorSession, each built
 * from the same four arguments.
 */
package app.garvevan;

import com.ixtedor.common.config.ItfSystemVersion;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.rockatlas.config.SystemConfig;

import java.util.UUID;

/**
 * Creates the client session matching the configured client type.
 */
public class SessionFactory {

	public static ItfSession createSession(ItfSessionUser sessionUser, ItfSystemVersion version, UUID sessionUUID,
			String systemID) {
		AbstractEditorSession session = null;

		// The configuration is fetched per session UUID, so different sessions can resolve to
		// different session types.
		SystemConfig systemConfig = SystemConfig.getInstance(sessionUUID);
		if( systemConfig.getClient() == 0 ) {
			session = new MediatorSession(sessionUser, version, sessionUUID, systemID);
		} else {
			session = new RockEditorSession(sessionUser, version, sessionUUID, systemID);
		}
		return session;
	}

}
