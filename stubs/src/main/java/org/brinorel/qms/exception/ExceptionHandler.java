// Stand-in for the host's QMS exception handler: logs, and on request shows an error box.
package org.brinorel.qms.exception;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class ExceptionHandler {

	private ExceptionHandler() {
	}

	/**
	 * Prints the exception and its stack trace to System.err; when {@code showDialog} is set and
	 * this is the UI thread, also opens an error box on the active shell.
	 *
	 * @param source where it was caught, may be null
	 */
	public static void handleException(Throwable t, String source, boolean showDialog) {
		System.err.println("[" + (source == null ? "unknown" : source) + "] " + t);
		t.printStackTrace();
		Display display = showDialog ? Display.getCurrent() : null;
		if (display != null && !display.isDisposed()) {
			String message = t.getMessage() == null ? t.toString() : t.getMessage();
			MessageDialog.openError(display.getActiveShell(), "Error", message);
		}
	}
}
