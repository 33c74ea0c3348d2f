// Stand-in for the host's perspective utilities: the id of the CART perspective, the only one here.
package org.brinorel.qms.util;

public final class PerspectiveUtils {

	private static final String CART_PERSPECTIVE_ID = "org.brinorel.cart.perspective";

	private PerspectiveUtils() {
	}

	public static String getCurrentPerspectiveId() {
		return CART_PERSPECTIVE_ID;
	}
}
