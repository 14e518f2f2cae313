// Replaces part of the maker's framework (com.ixtedor.common.security): signs users in.
package com.ixtedor.common.security;

import javax.security.auth.login.LoginException;

/**
 * Signs a user in and keeps the live session.
 */
public interface ItfAuthManager {

	void canLogin(String login, String password) throws LoginException;

	boolean testUser(String login, String password);

	ItfSession getSession();
}
