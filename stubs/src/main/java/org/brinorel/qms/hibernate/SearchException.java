// Stand-in for the host's QMS Hibernate layer: a checked search failure.
package org.brinorel.qms.hibernate;

public class SearchException extends Exception {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
