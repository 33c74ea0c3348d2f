// Stand-in for the host's log utilities: prints to System.out.
package org.brinorel.qms.util;

public final class LogUtils {

	private LogUtils() {
	}

	public static void log(String message, String category) {
		System.out.println("[" + category + "] " + message);
	}
}
