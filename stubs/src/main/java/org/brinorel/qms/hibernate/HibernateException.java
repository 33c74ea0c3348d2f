// Stand-in for the host's QMS Hibernate layer: a checked data access failure.
package org.brinorel.qms.hibernate;

public class HibernateException extends Exception {

	private static final long serialVersionUID = 1L;

	public HibernateException(String message) {
		super(message);
	}

	public HibernateException(String message, Throwable cause) {
		super(message, cause);
	}
}
