// Stand-in for the host's QMS expression engine exception: a checked exception with a severity.
package org.brinorel.qms.expression.engine.exception;

public class ExpressionEngineException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum Severity {
		INFO, WARNING, ERROR
	}

	private final Severity severity;

	public ExpressionEngineException(Severity severity, String message) {
		super(message);
		this.severity = severity;
	}

	public Severity getSeverity() {
		return severity;
	}
}
