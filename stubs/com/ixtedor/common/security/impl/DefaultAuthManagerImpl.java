// Replaces part of the maker's framework (com.ixtedor.common.security.impl): the plain sign-in manager of a session.
package com.ixtedor.common.security.impl;

import com.ixtedor.common.exception.SessionException;
import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.ItfSession;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.security.ControllerSecurityImpl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.login.LoginException;

/**
 * Signs users in through the security controller and keeps the live session of one session id in
 * the public field ssnLive (programs with their own manager store their session there).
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
	 * Checks login and password against the users table and opens a plain session.
	 */
	public void canLogin(String login, String password) throws LoginException {
		ItfSessionUser user = new ControllerSecurityImpl(sessionUUID).authUser(login, password);
		if (user == null) {
			throw new LoginException("Login or password invalid");
		}
		try {
			SessionManagement.getInstance().updateClientCurrentSession(user,
					SessionManagement.getInstance().getSessionSystem(sessionUUID));
		} catch (SessionException e) {
			throw new LoginException(e.getMessage());
		}
		ssnLive = new PlainSession(user, SessionManagement.getInstance().getSessionSystem(sessionUUID));
	}

	/**
	 * True when login and password match a user.
	 */
	public boolean testUser(String login, String password) {
		return new ControllerSecurityImpl(sessionUUID).authUser(login, password) != null;
	}

	public ItfSession getSession() {
		return ssnLive;
	}

	/**
	 * Session without evaluation limits, made by canLogin.
	 */
	private static class PlainSession implements ItfSession {

		private final ItfSessionUser owner;
		private final String systemID;

		PlainSession(ItfSessionUser owner, String systemID) {
			this.owner = owner;
			this.systemID = systemID;
		}

		public ItfSessionUser getOwner() {
			return owner;
		}

		public String getSystemID() {
			return systemID;
		}

		public boolean canEvaluateAPP() {
			return true;
		}

		public boolean isRockEditorMediator() {
			return owner.getAuthResult() != null && owner.getAuthResult().hasPermission(501000);
		}
	}
}
