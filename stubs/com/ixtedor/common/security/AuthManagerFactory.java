// Replaces part of the maker's framework (com.ixtedor.common.security): makes the sign-in manager of a session.
package com.ixtedor.common.security;

import java.util.UUID;

/**
 * Makes the sign-in manager of a session; programs register their own with AuthManagerFactoryImpl.
 */
public interface AuthManagerFactory {

	ItfAuthManager newAuthManager(UUID sessionUUID);
}
