// Stand-in for the host's report view: what a report view shows (design, data source, parameters).
package org.brinorel.qms.report.ui.views;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

import org.hibernate.SessionFactory;

/**
 * The part name and session factory are kept for the host's view; this stand-in does not read them.
 */
public class ReportViewerModel {

	private Map<?, ?> parameterMap = null;
	private String completeReportName = null;
	private String partName = null;
	private JRDataSource jrDataSource = null;
	private SessionFactory sessionFactory = null;

	public Map<?, ?> getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map<?, ?> parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * The design, e.g. {@code platform:/plugin/org.brinorel.cart.report/reports/status_report.jasper}.
	 */
	public String getCompleteReportName() {
		return completeReportName;
	}

	public void setCompleteReportName(String completeReportName) {
		this.completeReportName = completeReportName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public JRDataSource getJrDataSource() {
		return jrDataSource;
	}

	public void setJrDataSource(JRDataSource jrDataSource) {
		this.jrDataSource = jrDataSource;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}
