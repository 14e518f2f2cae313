// Replaces part of the maker's framework (com.ixtedor.common.security): the user signed in to a session.
package com.ixtedor.common.security;

/**
 * The signed-in user. The ID is a String (the login) for client 0 and a Double for the others.
 */
public interface ItfSessionUser {

	Object getID();

	String getUsername();

	String getName();

	ItfAccessPermission getAuthResult();
}
