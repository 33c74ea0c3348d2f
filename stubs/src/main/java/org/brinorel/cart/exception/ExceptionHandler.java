// Stand-in for the host's CART exception handler: hands over to the QMS one.
package org.brinorel.cart.exception;

public final class ExceptionHandler {

	private ExceptionHandler() {
	}

	public static void handleException(Throwable t, String source, boolean showDialog) {
		org.brinorel.qms.exception.ExceptionHandler.handleException(t, source, showDialog);
	}

	public static void handleException(Throwable t, boolean showDialog) {
		handleException(t, null, showDialog);
	}
}
