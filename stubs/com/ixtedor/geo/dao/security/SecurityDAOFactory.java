// Replaces part of the maker's framework (com.ixtedor.geo.dao.security): the data access objects of security data.
package com.ixtedor.geo.dao.security;

import com.ixtedor.common.security.ItfAccessPermission;
import com.ixtedor.common.security.ItfSessionUser;
import com.ixtedor.common.security.SessionManagement;
import com.ixtedor.geo.controller.security.ControllerSecurityImpl;

import java.util.UUID;

/**
 * Gives the access objects of the security data of a session.
 */
public class SecurityDAOFactory {

	private final UUID sessionUID;

	private SecurityDAOFactory(UUID sessionUID) {
		this.sessionUID = sessionUID;
	}

	public static SecurityDAOFactory getDAOFactory(UUID sessionUID) {
		return new SecurityDAOFactory(sessionUID);
	}

	/**
	 * Permissions of the user signed in to the session (the client current session when the
	 * session has no user): permission N is held when the user's USER_CLASS is N.
	 */
	public ItfAccessPermission getAccessPermissionDAO(final UUID uuid) {
		return new ItfAccessPermission() {
			public boolean hasPermission(int permissionID) {
				UUID id = (uuid == null) ? sessionUID : uuid;
				ItfSessionUser user = SessionManagement.getInstance().getSessionUser(id);
				if (user == null) {
					user = SessionManagement.getInstance().getSessionUser(
							SessionManagement.getInstance().getClientCurrentSessionUUID());
				}
				if (user == null) {
					return false;
				}
				return new ControllerSecurityImpl(id).hasUserClass(user.getUsername(), permissionID);
			}
		};
	}
}
