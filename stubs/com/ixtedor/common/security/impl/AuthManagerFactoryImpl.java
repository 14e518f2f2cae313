// Replaces part of the maker's framework (com.ixtedor.common.security.impl): the registry of the sign-in manager factories.
package com.ixtedor.common.security.impl;

import com.ixtedor.common.security.AuthManagerFactory;
import com.ixtedor.common.security.ItfAuthManager;
import com.ixtedor.common.security.SessionManagement;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds, per session, the factory that a program registered for its sign-in manager, and hands out
 * that factory's managers. Without a registered factory the DefaultAuthManagerImpl is used.
 */
public class AuthManagerFactoryImpl implements AuthManagerFactory {

	private static final Map<UUID, AuthManagerFactoryImpl> instances = new ConcurrentHashMap<UUID, AuthManagerFactoryImpl>();

	/**
	 * The factory registered last; serves sessions made after sign-in (for example a server
	 * session) that have none of their own.
	 */
	private static volatile AuthManagerFactoryImpl lastCreated = null;

	private final AuthManagerFactory factory;

	private AuthManagerFactoryImpl(AuthManagerFactory factory) {
		this.factory = factory;
	}

	/**
	 * Registers the program's factory for the session.
	 */
	public static AuthManagerFactoryImpl createInstance(UUID sessionUUID, AuthManagerFactory factory) {
		AuthManagerFactoryImpl instance = new AuthManagerFactoryImpl(factory);
		if (sessionUUID != null) {
			instances.put(sessionUUID, instance);
		}
		lastCreated = instance;
		return instance;
	}

	/**
	 * The factory of the session; else the one of the client current session; else the last
	 * registered one; else one that makes DefaultAuthManagerImpl managers.
	 */
	public static AuthManagerFactoryImpl getInstance(UUID sessionUUID) {
		AuthManagerFactoryImpl instance = (sessionUUID == null) ? null : instances.get(sessionUUID);
		if (instance == null) {
			UUID current = SessionManagement.getInstance().getClientCurrentSessionUUID();
			if (current != null) {
				instance = instances.get(current);
			}
		}
		if (instance == null) {
			instance = lastCreated;
		}
		if (instance == null) {
			instance = createInstance(sessionUUID, null);
		}
		return instance;
	}

	/**
	 * Forgets the factory of the session.
	 */
	public static void destroyInstance(UUID sessionUUID) {
		if (sessionUUID != null) {
			instances.remove(sessionUUID);
		}
	}

	public ItfAuthManager newAuthManager(UUID sessionUUID) {
		if (factory != null) {
			return factory.newAuthManager(sessionUUID);
		}
		return DefaultAuthManagerImpl.getInstance(sessionUUID);
	}
}
