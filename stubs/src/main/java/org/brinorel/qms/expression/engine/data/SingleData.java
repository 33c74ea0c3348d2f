// Stand-in for the host's QMS expression engine single value: a text value and its data type.
package org.brinorel.qms.expression.engine.data;

public class SingleData {

	private final String value;
	private final DataTypes.Type type;

	public SingleData(String value, DataTypes.Type type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public DataTypes.Type getType() {
		return type;
	}
}
