// Stand-in for the security / sign-in server and the licence (CAL) server, which cannot be had here: users come from the USERS table, sessions are kept in memory, no CAL is ever free.
package com.ixtedor.geo.controller.security;

import com.ixtedor.common.config.defaultimpl.SystemConfigImpl;
import com.ixtedor.common.db.DataSourceManager;
import com.ixtedor.common.db.ProvisoryDataSource;
import com.ixtedor.common.security.ItfAccessPermission;
import com.ixtedor.common.security.ItfSessionUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Security controller of one session. Users are read from USERS(LOGIN, PASSWORD, NAME, USER_CLASS)
 * of the data source; server sessions are kept in memory; the licence server always refuses.
 */
public class ControllerSecurityImpl implements IControllerSecurity {

	/**
	 * A server session: its system, its user and how often it said it was alive.
	 */
	private static class ServerSession {
		String systemName;
		ItfSessionUser user;
		int aliveReports = 0;
	}

	private static final Map<UUID, ServerSession> sessions = new ConcurrentHashMap<UUID, ServerSession>();

	private final UUID sessionUID;

	public ControllerSecurityImpl(UUID sessionUID) {
		this.sessionUID = sessionUID;
	}

	/**
	 * Looks the login up (case ignored) with the password. The user's ID is the login for client 0
	 * and the Double -1 for the other clients.
	 */
	public ItfSessionUser authUser(String login, String password) {
		if (login == null || password == null) {
			return null;
		}
		try {
			Connection conn = connection();
			try (PreparedStatement ps = conn.prepareStatement(
					"SELECT LOGIN, NAME, USER_CLASS FROM USERS WHERE UPPER(LOGIN) = UPPER(?) AND PASSWORD = ?")) {
				ps.setString(1, login.trim());
				ps.setString(2, password);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next()) {
						return null;
					}
					String userLogin = rs.getString(1);
					String name = rs.getString(2);
					int userClass = rs.getInt(3);
					Object id;
					if (SystemConfigImpl.getInstance(sessionUID).getClient() == 0) {
						id = userLogin;
					} else {
						id = Double.valueOf(-1.0);
					}
					return new SessionUser(id, userLogin, name, userClass);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Connection connection() throws Exception {
		ProvisoryDataSource ds = DataSourceManager.getPetroDataDS();
		if (ds == null || ds.getConnection() == null) {
			throw new IllegalStateException("The data source is not connected.");
		}
		return ds.getConnection();
	}

	public void updateSessionUser(UUID uuid, ItfSessionUser user) {
		if (uuid != null) {
			session(uuid).user = user;
		}
	}

	private static ServerSession session(UUID uuid) {
		ServerSession session = sessions.get(uuid);
		if (session == null) {
			session = new ServerSession();
			sessions.put(uuid, session);
		}
		return session;
	}

	public UUID createSession(String systemName) {
		UUID uuid = UUID.randomUUID();
		session(uuid).systemName = systemName;
		System.out.println("Security: session " + uuid + " created for " + systemName);
		return uuid;
	}

	/**
	 * Ends the session; the server's log line says how many keep-alive reports it had.
	 */
	public void killSession(UUID uuid) {
		ServerSession session = (uuid == null) ? null : sessions.remove(uuid);
		if (session != null) {
			System.out.println("Security: session " + uuid + " ended after " + session.aliveReports + " keep-alive report(s)");
		}
	}

	/**
	 * Records that the session is alive; a session the server does not know (never created or
	 * already ended) is not brought back.
	 */
	public void setSessionAlive(UUID uuid) {
		ServerSession session = (uuid == null) ? null : sessions.get(uuid);
		if (session != null) {
			session.aliveReports++;
		}
	}

	/**
	 * Reads USER_CLASS of the login userID.
	 */
	public boolean hasUserClass(Object userID, int userClass) {
		if (userID == null) {
			return false;
		}
		try {
			Connection conn = connection();
			try (PreparedStatement ps = conn.prepareStatement(
					"SELECT USER_CLASS FROM USERS WHERE UPPER(LOGIN) = UPPER(?)")) {
				ps.setString(1, String.valueOf(userID));
				try (ResultSet rs = ps.executeQuery()) {
					return rs.next() && rs.getInt(1) == userClass;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The licence server stand-in never has a free CAL.
	 */
	public boolean isFreeCAL() {
		System.out.println("Security: no free CAL for session " + sessionUID);
		return false;
	}

	/**
	 * No CAL is ever assigned, so the session holds none.
	 */
	public boolean updateLastTimeCALUsage() {
		return false;
	}

	/**
	 * No CAL is ever assigned: nothing to release.
	 */
	public void unassignCAL() {
		System.out.println("Security: no CAL to release for session " + sessionUID);
	}

	/**
	 * A user read from USERS; holds permission N when USER_CLASS is N.
	 */
	public static class SessionUser implements ItfSessionUser, ItfAccessPermission {

		private final Object id;
		private final String username;
		private final String name;
		private final int userClass;

		public SessionUser(Object id, String username, String name, int userClass) {
			this.id = id;
			this.username = username;
			this.name = name;
			this.userClass = userClass;
		}

		public Object getID() {
			return id;
		}

		public String getUsername() {
			return username;
		}

		public String getName() {
			return (name == null) ? username : name;
		}

		public ItfAccessPermission getAuthResult() {
			return this;
		}

		public boolean hasPermission(int permissionID) {
			return userClass == permissionID;
		}

		@Override
		public String toString() {
			return getName();
		}
	}
}
