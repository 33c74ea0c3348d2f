// Stand-in for the host's QMS expression engine data types: the types a form value is checked as.
package org.brinorel.qms.expression.engine.data;

public final class DataTypes {

	private DataTypes() {
	}

	public enum Type {
		String, Date
	}
}
