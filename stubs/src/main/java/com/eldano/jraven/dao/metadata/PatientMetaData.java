// Stand-in for the host's jRAVEN metadata: patient model question names, index-aligned with ResidentMap.
package com.eldano.jraven.dao.metadata;

public class PatientMetaData {

	public static final String[] formFieldNames = { "A0500A", "A0500B", "A0500C", "A0600A", "A0800",
			"A0900_SUBMIT", "A0900" };
}
