// Stand-in for the host's birth date formatter: database and display forms of a (partial) birth date.
package com.eldano.qutf.admin.text.birthdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BirthdateFormat {

	private static final String DB_PATTERN = "yyyy-MM-dd";

	/**
	 * @return the date as yyyy-MM-dd, "" for null.
	 */
	public String getDbFormattedDateString(Date date) {
		return date == null ? "" : new SimpleDateFormat(DB_PATTERN).format(date);
	}

	/**
	 * @return the date that the text holds in that pattern, null for a blank text.
	 * @throws ParseException when the text does not match the pattern
	 */
	public Date getDateFromString(String text, String pattern) throws ParseException {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format.parse(text.trim());
	}

	/**
	 * @return MM-dd-yyyy, MM-yyyy or yyyy as the submit code says (the full date for a blank or
	 *         unknown code), "" for null.
	 */
	public String getDisplayFormattedDateString(Date date, String submitCd) {
		if (date == null) {
			return "";
		}
		BirthdateSubmitCode code = BirthdateSubmitCode.fromValue(submitCd == null ? null : submitCd.trim());
		String pattern = "MM-dd-yyyy";
		if (code == BirthdateSubmitCode.MONTH_YEAR) {
			pattern = "MM-yyyy";
		} else if (code == BirthdateSubmitCode.YEAR_ONLY) {
			pattern = "yyyy";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @param dbDate a yyyy-MM-dd date
	 * @return its display form as in {@link #getDisplayFormattedDateString(Date, String)}, "" for a
	 *         blank date, the text unchanged when it is no yyyy-MM-dd date.
	 */
	public String getDisplayReportFormattedDateString(String dbDate, String submitCd) {
		try {
			return getDisplayFormattedDateString(getDateFromString(dbDate, DB_PATTERN), submitCd);
		} catch (ParseException e) {
			return dbDate;
		}
	}
}
