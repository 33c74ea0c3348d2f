// Stand-in for the host's QMS session: named attributes of one perspective.
package org.brinorel.qms.session;

public interface ISession {

	Object getAttribute(String name);

	void setAttribute(String name, Object value);

	void removeAttribute(String name);
}
