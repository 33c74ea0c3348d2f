// Stand-in for the host's birth date submit codes: which parts of a birth date were submitted.
package com.eldano.qutf.admin.text.birthdate;

public enum BirthdateSubmitCode {
	FULL_DATE("1"), MONTH_YEAR("2"), YEAR_ONLY("3");

	private final String value;

	BirthdateSubmitCode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the code with that value, null when none.
	 */
	static BirthdateSubmitCode fromValue(String value) {
		for (BirthdateSubmitCode code : values()) {
			if (code.value.equals(value)) {
				return code;
			}
		}
		return null;
	}
}
