package com.eldano.jraven.report.jreports.jrimpl;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

public class AbstractReports {

	/**
	 * Only one pattern is accepted, so both report dates must arrive as MM-dd-yyyy (for example
	 * "03-07-2021").
	 */
	private final String[] dateParsePatterns = { "MM-dd-yyyy" };

	private Date getFabricatedEndDate(Date endDate) {
		// Expects the 'end date' parameter in a MM-dd-yyyy format; moves it to
		// the last second of that day.
		Calendar calEndDate = Calendar.getInstance();
		calEndDate.setTime(endDate);
		calEndDate.set(calEndDate.get(Calendar.YEAR), calEndDate.get(Calendar.MONTH),
				calEndDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		return calEndDate.getTime();
	}

	private Date getFabricatedStartDate(Date startDate) {
		// Expects the 'start date' parameter in a MM-dd-yyyy format; moves it to
		// the start of that day.
		Calendar calStartDate = Calendar.getInstance();
		calStartDate.setTime(startDate);
		calStartDate.set(calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH),
				calStartDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return calStartDate.getTime();
	}

	/**
	 * A string that matches no pattern throws ParseException. The result is the last second of the
	 * parsed day, so an end date equal to the start date still covers that whole day.
	 */
	protected Date getEndDate(String strEndDate) throws ParseException {
		Date endDate = DateUtils.parseDate(strEndDate, dateParsePatterns);
		return getFabricatedEndDate(endDate);
	}

	protected Date getStartDate(String strStartDate) throws ParseException {
		Date startDate = DateUtils.parseDate(strStartDate, dateParsePatterns);
		return getFabricatedStartDate(startDate);
	}

	/**
	 * Both null and whitespace-only input become ""; other input loses its outer whitespace, so "
	 * 123 " gives "123".
	 */
	protected String getNonBlankFieldValue(String fieldValue) {
		String myFieldValue = StringUtils.stripToEmpty(fieldValue);
		if (StringUtils.isNotBlank(myFieldValue)) {
			return myFieldValue;
		} else {
			return "";
		}
	}

}
