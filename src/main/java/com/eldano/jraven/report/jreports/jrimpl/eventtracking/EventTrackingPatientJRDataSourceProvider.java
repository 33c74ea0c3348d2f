/*
 * Gives JasperReports an EventTrackingPatientJRDataSource over an empty report map. dispose is a
 * no-op. getFields returns null, which matches supportsGetFieldsOperation returning false.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public class EventTrackingPatientJRDataSourceProvider implements JRDataSourceProvider {

	public JRDataSource create(JasperReport report) throws JRException {
		// Without start_date and end_date in the map, the data source passes null to getStartDate
		// and getEndDate, and the dates they return set the audit range.
		return new EventTrackingPatientJRDataSource(new HashMap<String, String>());
	}

	public void dispose(JRDataSource dataSource) throws JRException {
	}

	public JRField[] getFields(JasperReport report) throws JRException, UnsupportedOperationException {
		return null;
	}

	public boolean supportsGetFieldsOperation() {
		return false;
	}
}
