// Stand-in for the host's QMS checked exception.
package org.brinorel.qms.exception;

public class QMSException extends Exception {

	private static final long serialVersionUID = 1L;

	public QMSException(String message) {
		super(message);
	}
}
