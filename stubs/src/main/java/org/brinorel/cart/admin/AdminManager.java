// Stand-in for the host's CART admin entry point: gives the user and patient managers.
package org.brinorel.cart.admin;

import com.eldano.jraven.admin.impl.PatientManager;
import com.eldano.jraven.admin.impl.UserManager;

public final class AdminManager {

	private static final UserManager USER_MANAGER = new UserManager();

	private static final PatientManager PATIENT_MANAGER = new PatientManager();

	private AdminManager() {
	}

	public static UserManager getUserManager() {
		return USER_MANAGER;
	}

	public static PatientManager getPatientManager() {
		return PATIENT_MANAGER;
	}
}
