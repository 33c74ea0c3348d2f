/*
 * Gives JasperReports a new user event-tracking data source on each create() call, built with an
 * empty parameter map; dispose() has nothing to release.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public class EventTrackingUserJRDataSourceProvider implements
		JRDataSourceProvider {

	//---------------------------------------------------------------------  
	@Override
	public JRDataSource create(JasperReport jasperReport) throws JRException 
	{
		// The empty map leaves both date strings null, so the date range comes from how the
		// inherited parsers treat null.
		return new EventTrackingUserJRDataSource(new HashMap<String, String>());
	}

	//---------------------------------------------------------------------  
	@Override
	public void dispose(JRDataSource dataSource) throws JRException {}

	//---------------------------------------------------------------------  
	@Override
	public JRField[] getFields(JasperReport jasperReport)
			throws JRException, UnsupportedOperationException
	{
		// Offers no field list, which matches supportsGetFieldsOperation() returning false.
		return null;
	}

	//---------------------------------------------------------------------  
	@Override
	public boolean supportsGetFieldsOperation() 
	{
		return false;
	}
}
