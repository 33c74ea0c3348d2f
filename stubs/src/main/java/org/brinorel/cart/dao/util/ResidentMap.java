// Stand-in for the host's CART data layer: patient column names, index-aligned with PatientMetaData.
package org.brinorel.cart.dao.util;

public class ResidentMap {

	public static final String[] databaseName = { "FIRST_NAME", "MIDDLE_INIT", "LAST_NAME", "SOCIAL_SEC_NUMBER",
			"GENDER_CD", "BIRTH_SUBMIT_CODE", "BIRTH_DT" };
}
