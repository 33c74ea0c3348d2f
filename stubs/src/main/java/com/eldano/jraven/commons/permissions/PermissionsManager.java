// Stand-in for the host's permissions manager: decides from the user's stored role only.
package com.eldano.jraven.commons.permissions;

import org.brinorel.cart.dao.dt.User;

public class PermissionsManager {

	private static final String SYSTEM_ADMIN = "SYSTEM_ADMIN";

	private static final String USER = "USER";

	/**
	 * @return TRUE for a system administrator or an ordinary user, else FALSE.
	 */
	public Boolean userHasApplicationPermission(User user) {
		String role = roleOf(user);
		return SYSTEM_ADMIN.equals(role) || USER.equals(role) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * @return TRUE for a system administrator only, else FALSE.
	 */
	public Boolean userHasSystemAdminPermission(User user) {
		return SYSTEM_ADMIN.equals(roleOf(user)) ? Boolean.TRUE : Boolean.FALSE;
	}

	private static String roleOf(User user) {
		return user == null ? null : user.getRole();
	}
}
