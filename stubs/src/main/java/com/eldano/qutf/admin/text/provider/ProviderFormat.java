// Stand-in for the host's provider formatter: "Name (FACID) - ST" and its exact inverse.
package com.eldano.qutf.admin.text.provider;

import org.brinorel.cart.dao.dt.Provider;

/**
 * Formats a facility as {@code name (facId) - stateCd}. The parse methods read it from the
 * right, so the name may hold spaces, dashes and parentheses; the facility id and the state code
 * hold none of the separators. A text not in this form is all name.
 */
public class ProviderFormat {

	private static final String ID_START = " (";

	private static final String ID_END = ") - ";

	public String format(String name, String facId, String stateCd) {
		return new StringBuilder(nonNull(name)).append(ID_START).append(nonNull(facId)).append(ID_END)
				.append(nonNull(stateCd)).toString();
	}

	/**
	 * @return the provider formatted from its facility name, id and state code, "" for null.
	 */
	public String format(Provider provider) {
		if (provider == null) {
			return "";
		}
		return format(provider.getFacilityName(), provider.getFacilityId(), provider.getFacilityStateCode());
	}

	public String parseProviderName(String text) {
		if (text == null) {
			return null;
		}
		int[] at = separators(text);
		return at == null ? text : text.substring(0, at[0]);
	}

	public String parseProviderFacilityId(String text) {
		if (text == null) {
			return null;
		}
		int[] at = separators(text);
		return at == null ? "" : text.substring(at[0] + ID_START.length(), at[1]);
	}

	public String parseProviderStateCode(String text) {
		if (text == null) {
			return null;
		}
		int[] at = separators(text);
		return at == null ? "" : text.substring(at[1] + ID_END.length());
	}

	/**
	 * @return the positions of the last " (" and the last ") - " after it, null when absent.
	 */
	private static int[] separators(String text) {
		int end = text.lastIndexOf(ID_END);
		if (end < 0) {
			return null;
		}
		int start = text.lastIndexOf(ID_START, end);
		if (start < 0) {
			return null;
		}
		return new int[] { start, end };
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
