// Stand-in for the host's user manager: the logged-in user of the current session.
package com.eldano.jraven.admin.impl;

import org.brinorel.cart.dao.dt.User;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.util.PerspectiveUtils;

public class UserManager {

	/** Session attribute holding the logged-in user. */
	public static final String USER = "USER";

	/**
	 * @return the user stored in the current session, null when nobody logged in.
	 */
	public User getLoggedInUser() {
		return (User) SessionManager.newInstance()
				.getSession(PerspectiveUtils.getCurrentPerspectiveId()).getAttribute(USER);
	}
}
