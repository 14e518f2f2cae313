// Replaces part of the maker's framework (com.ixtedor.common.security.impl): the plain sign-in manager of a session.
package com.ixtedor.common.security.impl;

import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.ItfSession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.login.LoginException;

/**
 * Keeps the live session of one session id in the public field ssnLive, where the programs' own
 * sign-in managers store it.
 */
public class DefaultAuthManagerImpl implements ItfAuthManager {

	private static final Map<UUID, DefaultAuthManagerImpl> instances = new ConcurrentHashMap<UUID, DefaultAuthManagerImpl>();

	private static final UUID NO_SESSION = new UUID(0L, 0L);

	/**
	 * The live session; null until someone signs in.
	 */
	public ItfSession ssnLive = null;

	private final UUID sessionUUID;

	private DefaultAuthManagerImpl(UUID sessionUUID) {
		this.sessionUUID = sessionUUID;
	}

	/**
	 * The manager of the session (one per session id).
	 */
	public static synchronized DefaultAuthManagerImpl getInstance(UUID sessionUUID) {
		UUID key = (sessionUUID == null) ? NO_SESSION : sessionUUID;
		DefaultAuthManagerImpl instance = instances.get(key);
		if (instance == null) {
			instance = new DefaultAuthManagerImpl(sessionUUID);
			instances.put(key, instance);
		}
		return instance;
	}

	/**
	 * Forgets the manager of the session.
	 */
	public static synchronized void destroyInstance(UUID sessionUUID) {
		if (sessionUUID != null) {
			instances.remove(sessionUUID);
		}
	}

	/**
	 * Not supported: the programs sign in through their own managers, which store the session in
	 * ssnLive.
	 */
	public void canLogin(String login, String password) throws LoginException {
		throw new RuntimeException("Not supported.");
	}

	/**
	 * Not supported, as canLogin.
	 */
	public boolean testUser(String login, String password) {
		throw new RuntimeException("Not supported.");
	}

	public ItfSession getSession() {
		return ssnLive;
	}
}
