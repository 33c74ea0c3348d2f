// Stand-in for the host's patient manager: decodes the MDS gender code (A0800).
package com.eldano.jraven.admin.impl;

public class PatientManager {

	/**
	 * @return "Male" for "1", "Female" for "2", "" for anything else.
	 */
	public String getGenderFromCode(String code) {
		if ("1".equals(code)) {
			return "Male";
		}
		if ("2".equals(code)) {
			return "Female";
		}
		return "";
	}
}
