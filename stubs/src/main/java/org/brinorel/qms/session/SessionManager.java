// Stand-in for the host's QMS session manager: one session per id, shared by all instances.
package org.brinorel.qms.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {

	private static final Map<String, ISession> SESSIONS = new ConcurrentHashMap<String, ISession>();

	public static SessionManager newInstance() {
		return new SessionManager();
	}

	/**
	 * @return the session of that id, created on first use.
	 */
	public ISession getSession(String id) {
		return SESSIONS.computeIfAbsent(id, k -> new Session());
	}
}
