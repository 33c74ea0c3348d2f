// Stand-in for the host's QMS session implementation: a thread-safe attribute map.
package org.brinorel.qms.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Session implements ISession {

	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/** A null value removes the attribute. */
	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}
}
