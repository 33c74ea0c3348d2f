/*
 * Feeds JasperReports one row per validation error of a single assessment. The first next() runs
 * doQuery, which finds the topic named by the report map's "TOPIC_ID" entry and its patient. It
 * then turns each ValidationError in the set given to setValidationErrors into a map that combines
 * the error's severity, message, item and code with the topic's name and dates and the patient's
 * last name. next() advances a cursor over those maps, and getFieldValue reads the current one by
 * field name. setValidationErrors must be called before the first next(), because the rows are
 * built only once.
 */
package com.eldano.jraven.report.jreports.jrimpl.assessment;

import com.eldano.jraven.commons.mds3.adapter.MDS3AdaptersManager;
import com.eldano.jraven.report.jreports.jrimpl.AbstractReports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

public class AssessmentErrorJRDataSource extends AbstractReports implements JRDataSource {

	private final Map<String, String> _reportMap;
	private List<Map<String, Object>> detail = null;
	/**
	 * Starts before the first row, so the first successful next() moves it to index 0.
	 */
	private int detailCounter = -1;
	private boolean isInitialized = false;
	private SortedSet<ValidationError> _validationErrors;

	public AssessmentErrorJRDataSource(Map<String, String> reportMap) {
		_reportMap = reportMap;
	}

	private void doQuery() {
		detail = new ArrayList<Map<String, Object>>();
		try {
			String topicId = _reportMap.get("TOPIC_ID");
			Topic topicPojo = MDS3AdaptersManager.getAssessmentAdapter().find(topicId);
			Patient patientPojo = topicPojo.getPatient();

			int severity = -1000;

			Map<String, Object> row = null;
			// A null or empty set leaves detail empty, so the first next() returns false and the
			// report has no detail rows.
			if (_validationErrors != null && !_validationErrors.isEmpty()) {
				for (ValidationError veItem : _validationErrors) {
					row = new HashMap<String, Object>();

					severity = veItem.getSeverity();

					// Severity is stored as text. print_severity maps 2 to "Error", 1 to "Warning"
					// and 0 to "Informational", and any other value, such as 3, to an empty
					// string.
					row.put("RAE_SEVERITY", String.valueOf(severity));
					// 2 = error, 1 = warning, 0 = informational
					row.put("print_severity", (severity == 2)
						? "Error" : (severity == 1)
						? "Warning" : (severity == 0)
						? "Informational" : "");

					row.put("RAE_ERROR_MESSAGE", veItem.getMessage());
					row.put("RAE_QCODE", veItem.getItem());
					row.put("RAE_ERROR_NUMBER", veItem.getCode());
					row.put("name", topicPojo.getName());
					row.put("abstraction_date", topicPojo.getAbstractionDate());
					row.put("last_name", patientPojo.getLastName());
					row.put("admit_date", topicPojo.getAdmitDate());

					detail.add(row);
					LoginTimeOutManager.newInstance().updateLastActivityTime();
				}
			}
			// The flag is set only when the loop finishes. After an exception it stays false, so
			// the next call to next() runs the query again.
			isInitialized = true;
		} catch (Exception e) {
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String jrFieldName = field.getName();
		// Valid only after next() has returned true. Before that, detailCounter is -1 and get
		// would throw.
		Map<String, Object> row = detail.get(detailCounter);

		return row.get(jrFieldName);
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		if (!isInitialized) {
			detailCounter = -1;
			doQuery();
		}

		if (detail == null) {
			return false;
		}

		// With two rows the counter goes -1→0 (true), 0→1 (true), then 1→2 (false).
		detailCounter++;
		if (detailCounter < detail.size()) {
			return true;
		} else {
			return false;
		}		
	}

	/**
	 * @param validationErrors the _validationErrors to set
	 */
	public void setValidationErrors(SortedSet<ValidationError> validationErrors) {
		_validationErrors = validationErrors;
	}
}
