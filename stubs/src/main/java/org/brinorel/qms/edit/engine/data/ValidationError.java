// Stand-in for the host's QMS edit engine validation error: severity, code, item and message.
package org.brinorel.qms.edit.engine.data;

import java.util.Comparator;
import java.util.Objects;

public class ValidationError implements Comparable<ValidationError> {

	private static final Comparator<ValidationError> ORDER = Comparator
			.comparingInt(ValidationError::getSeverity).reversed()
			.thenComparing(ValidationError::getItem, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparingInt(ValidationError::getCode)
			.thenComparing(ValidationError::getMessage, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

	private final int severity;
	private final int code;
	private final String item;
	private final String message;

	/** @param severity 2 error, 1 warning, 0 informational */
	public ValidationError(int severity, int code, String item, String message) {
		this.severity = severity;
		this.code = code;
		this.item = item;
		this.message = message;
	}

	public int getSeverity() {
		return severity;
	}

	public int getCode() {
		return code;
	}

	public String getItem() {
		return item;
	}

	public String getMessage() {
		return message;
	}

	/** Severity descending, then item, code and message. */
	public int compareTo(ValidationError other) {
		return ORDER.compare(this, other);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ValidationError && compareTo((ValidationError) other) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(severity, code, item, message);
	}
}
