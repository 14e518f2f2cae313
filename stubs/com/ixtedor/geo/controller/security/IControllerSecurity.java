// Replaces part of the maker's framework (com.ixtedor.geo.controller.security): the security / sign-in controller.
package com.ixtedor.geo.controller.security;

import com.ixtedor.common.security.ItfSessionUser;

import java.util.UUID;

/**
 * Signs users in, keeps server sessions alive and hands out client access licences (CALs).
 */
public interface IControllerSecurity {

	/**
	 * The user with this login and password; null when they do not match.
	 */
	ItfSessionUser authUser(String login, String password);

	void updateSessionUser(UUID sessionUID, ItfSessionUser user);

	/**
	 * Opens a server session for the system and returns its id.
	 */
	UUID createSession(String systemName);

	void killSession(UUID sessionUID);

	void setSessionAlive(UUID sessionUID);

	/**
	 * True when the user (id as in ItfSessionUser.getID()) has the user class.
	 */
	boolean hasUserClass(Object userID, int userClass);

	/**
	 * Assigns a free CAL to this session; false when none is free.
	 */
	boolean isFreeCAL();

	/**
	 * Records that this session still uses its CAL; false when it holds none.
	 */
	boolean updateLastTimeCALUsage();

	void unassignCAL();
}
