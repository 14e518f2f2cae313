// Replaces part of the maker's framework (com.ixtedor.common.security): the permissions of a user.
package com.ixtedor.common.security;

/**
 * Answers whether a user holds a permission (a user class number such as 501000).
 */
public interface ItfAccessPermission {

	boolean hasPermission(int permissionID);
}
