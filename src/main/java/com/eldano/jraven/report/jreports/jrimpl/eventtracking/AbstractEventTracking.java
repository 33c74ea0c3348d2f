/*
 * Shared base for the audit-trail data sources. It adds to AbstractReports a mapping from an audit
 * entry's one-letter event code to the word shown in the report.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import com.eldano.jraven.report.jreports.jrimpl.AbstractReports;

import org.apache.commons.lang.StringUtils;

public class AbstractEventTracking extends AbstractReports {

	/**
	 * Retrieve the action/event of the audit table
	 */
	protected String getAtEvent(String strEventAbbr) {
		// Matching ignores case, so "u" gives "Modify". Null or any other code gives "unknown".
		if (StringUtils.equalsIgnoreCase("I", strEventAbbr)) {
			return "Add";
		} else if (StringUtils.equalsIgnoreCase("U", strEventAbbr)) {
			return "Modify";
		} else if (StringUtils.equalsIgnoreCase("D", strEventAbbr)) {
			return "Delete";
		} else {
			return "unknown";
		}
	}
}
