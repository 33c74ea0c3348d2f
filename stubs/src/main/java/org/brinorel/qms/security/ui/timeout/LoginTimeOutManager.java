// Stand-in for the host's login time-out manager: records the time of the last user activity.
package org.brinorel.qms.security.ui.timeout;

public class LoginTimeOutManager {

	private static volatile long lastActivityTime = System.currentTimeMillis();

	public static LoginTimeOutManager newInstance() {
		return new LoginTimeOutManager();
	}

	public void updateLastActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}
}
