// Replaces part of the maker's framework (com.ixtedor.geo.controller.log): the audit log controller.
package com.ixtedor.geo.controller.log;

import com.ixtedor.common.security.ItfSessionUser;

/**
 * Records what users do (sign-in, removals, ...).
 */
public interface IControllerLog {

	/**
	 * Records the message for the user (null when no user is known).
	 */
	void log(ItfSessionUser user, String message);
}
