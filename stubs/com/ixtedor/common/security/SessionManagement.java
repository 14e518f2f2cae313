// Replaces part of the maker's framework (com.ixtedor.common.security): the registry of the sessions of this program.
package com.ixtedor.common.security;

import com.ixtedor.common.exception.SessionException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the sessions of this JVM (id, system name, signed-in user) and which one is the client's
 * current session.
 */
public class SessionManagement {

	private static final SessionManagement instance = new SessionManagement();

	/**
	 * One registered session.
	 */
	private static class SessionEntry {
		String systemName;
		ItfSessionUser user;
	}

	private final Map<UUID, SessionEntry> sessions = new ConcurrentHashMap<UUID, SessionEntry>();

	private volatile UUID clientCurrentSessionUUID = null;

	private SessionManagement() {
	}

	public static SessionManagement getInstance() {
		return instance;
	}

	/**
	 * Makes and registers a new session id for the given system (may be null).
	 */
	public UUID createNewSessionUID(String systemName) {
		return createNewSessionUID(systemName, null);
	}

	/**
	 * Makes and registers a new session id for the given system and user (both may be null).
	 */
	public UUID createNewSessionUID(String systemName, ItfSessionUser user) {
		UUID uuid = UUID.randomUUID();
		SessionEntry entry = new SessionEntry();
		entry.systemName = systemName;
		entry.user = user;
		sessions.put(uuid, entry);
		return uuid;
	}

	private SessionEntry entry(UUID sessionUID) {
		SessionEntry entry = sessions.get(sessionUID);
		if (entry == null) {
			entry = new SessionEntry();
			sessions.put(sessionUID, entry);
		}
		return entry;
	}

	public UUID getClientCurrentSessionUUID() {
		return clientCurrentSessionUUID;
	}

	/**
	 * Makes the session the client's current one (registering it when it came from a server).
	 */
	public void setClientCurrentSessionUUID(UUID sessionUID) {
		if (sessionUID != null) {
			entry(sessionUID);
		}
		clientCurrentSessionUUID = sessionUID;
	}

	public void setSessionSystem(UUID sessionUID, String systemName) {
		if (sessionUID != null) {
			entry(sessionUID).systemName = systemName;
		}
	}

	public String getSessionSystem(UUID sessionUID) {
		SessionEntry entry = (sessionUID == null) ? null : sessions.get(sessionUID);
		return (entry == null) ? null : entry.systemName;
	}

	/**
	 * Records the signed-in user (and the system) on the client's current session.
	 *
	 * @throws SessionException when there is no current session
	 */
	public void updateClientCurrentSession(ItfSessionUser user, String systemName) throws SessionException {
		UUID current = clientCurrentSessionUUID;
		if (current == null) {
			throw new SessionException("No current session.");
		}
		SessionEntry entry = entry(current);
		entry.user = user;
		if (systemName != null) {
			entry.systemName = systemName;
		}
	}

	public ItfSessionUser getSessionUser(UUID sessionUID) {
		SessionEntry entry = (sessionUID == null) ? null : sessions.get(sessionUID);
		return (entry == null) ? null : entry.user;
	}

	/**
	 * Forgets the session; when it was the current one there is no current session any more.
	 */
	public void killSession(UUID sessionUID) {
		if (sessionUID == null) {
			return;
		}
		sessions.remove(sessionUID);
		if (sessionUID.equals(clientCurrentSessionUUID)) {
			clientCurrentSessionUUID = null;
		}
	}
}
