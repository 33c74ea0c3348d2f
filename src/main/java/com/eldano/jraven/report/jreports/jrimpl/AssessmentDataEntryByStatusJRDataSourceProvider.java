/*
 * Gives JasperReports a data source provider that creates an
 * AssessmentDataEntryByStatusJRDataSource with an empty parameter map, so none of the keys its
 * query reads are present.
 */
package com.eldano.jraven.report.jreports.jrimpl;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public class AssessmentDataEntryByStatusJRDataSourceProvider implements JRDataSourceProvider {

	public JRDataSource create(JasperReport jasperReport) throws JRException {
		return new AssessmentDataEntryByStatusJRDataSource(new HashMap<String, String>());
	}

	public void dispose(JRDataSource dataSource) throws JRException {
		// Nothing to dispose.
	}

	/**
	 * Field discovery is not offered: this returns null, and supportsGetFieldsOperation reports
	 * false.
	 */
	public JRField[] getFields(JasperReport jasperReport) throws JRException, UnsupportedOperationException {
		return null;
	}

	public boolean supportsGetFieldsOperation() {
		return false;
	}
}
