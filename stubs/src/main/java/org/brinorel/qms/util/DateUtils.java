// Stand-in for the host's date utilities: formats a date with a pattern.
package org.brinorel.qms.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	private DateUtils() {
	}

	/**
	 * @return the date formatted with that SimpleDateFormat pattern, "" for null.
	 */
	public static String getDate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
