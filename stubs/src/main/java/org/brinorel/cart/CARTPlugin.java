// Stand-in for the host's CART plug-in class: the application name.
package org.brinorel.cart;

public final class CARTPlugin {

	private CARTPlugin() {
	}

	public static String appName() {
		return "CART";
	}
}
