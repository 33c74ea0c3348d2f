/*
 * Builds the rows of the assessment audit-trail report for JasperReports. On the first next(),
 * doQuery reads the audit entries for the "assessment" table whose update date lies between the
 * report map's start_date and end_date. For each entry it looks up both the live topics and the
 * topic history records whose id is the entry's table key. Each topic or history record found adds
 * one row: the audit event, user and date, plus the topic's name and abstraction date and the
 * patient's name and social security number. next() then walks those rows with a cursor, and
 * getFieldValue reads the current row by field name.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import com.eldano.jraven.dao.PatientHistoryDAO;
import com.eldano.jraven.dao.TopicHistoryDAO;
import com.eldano.jraven.dao.dt.PatientHistory;
import com.eldano.jraven.dao.dt.TopicHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.hibernate.criterion.Restrictions;
import org.brinorel.cart.dao.AuditTableDAO;
import org.brinorel.cart.dao.PatientDAO;
import org.brinorel.cart.dao.TopicDAO;
import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.brinorel.qms.hibernate.dao.Order;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

/**
 * Assessment event tracking, a.k.a. audit trail
 *
 */
public class EventTrackingAssessmentJRDataSource extends AbstractEventTracking implements JRDataSource {

	private Map<String, String> reportMap = null;
	private List<Map<String, Object>> detail = null;
	private int detailCounter = -1;
	private boolean isInitialized = false;

	public EventTrackingAssessmentJRDataSource(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}

	private void doQuery() {
		detail = new ArrayList<Map<String, Object>>();
		try {
			CriteriaQuery cq = null;
			String strStartDate = reportMap.get("start_date");
			String strEndDate = reportMap.get("end_date");
			Date startDate = getStartDate(strStartDate);
			Date endDate = getEndDate(strEndDate);

			cq = new CriteriaQuery();
			cq.add(Restrictions.eq("atTable", "assessment"));
			// Both bounds are inclusive. Their values come from AbstractReports' getStartDate and
			// getEndDate, which receive the raw map strings, possibly null.
			cq.add(Restrictions.ge("atUpdatedDate", startDate));
			cq.add(Restrictions.le("atUpdatedDate", endDate));
			cq.add(Order.asc("atUpdatedDate"));

			AuditTableDAO atDao = new AuditTableDAO();
			TopicDAO tDao = new TopicDAO();
			TopicHistoryDAO thDao = new TopicHistoryDAO();
			PatientDAO patDao = new PatientDAO();
			PatientHistoryDAO patHisDao = new PatientHistoryDAO();

			List<AuditTable> atList = atDao.find(cq);
			// The list is re-sorted by AuditTable's natural ordering, and that order, not the
			// query's ascending date order, decides the row order.
			Collections.sort(atList);
			AuditTable at = null;
			Map<String, Object> row = null;

			List<Topic> tList = null;
			List<TopicHistory> thList = null;

			Topic topic = null;
			TopicHistory topicHistory = null;

			Patient patient = null;
			PatientHistory patientHistory = null;

			String strPatientFirstName = null;
			String strPatientLastName = null;
			String strPatientSsn = null;

			ListIterator<AuditTable> atIter = atList.listIterator();
			while (atIter.hasNext()) {
				at = atIter.next();
				// One map holds the audit fields for an entry. Each record under that entry
				// overwrites the patient and topic keys and is added as a copy, so earlier rows
				// keep their own values.
				row = new HashMap<String, Object>();
				row.put("event", getAtEvent(at.getAtEvent()));
				row.put("event_name", "Assessment");
				row.put("at_updated_date", at.getAtUpdatedDate());
				row.put("at_updated_user", at.getAtUpdatedUser());

				cq = new CriteriaQuery();
				// The same criteria object is used again for the topic history lookup below, so
				// both searches match the entry's table key as id.
				cq.add(Restrictions.eq("id", at.getAtTableKey()));

				tList = tDao.find(cq);

				ListIterator<Topic> tIter = tList.listIterator();
				while (tIter.hasNext()) {
					// Values are reset for each topic, so a patient lookup that finds nothing
					// leaves blanks rather than the previous topic's names.
					strPatientFirstName = "";
					strPatientLastName = "";
					strPatientSsn = "";

					patient = null;
					topic = tIter.next();
					patient = patDao.find(topic.getPatient().getId());

					if (patient != null) {
						strPatientSsn = getNonBlankFieldValue(patient.getSocialSecurityNumber());
						strPatientLastName = getNonBlankFieldValue(patient.getLastName());
						strPatientFirstName = getNonBlankFieldValue(patient.getFirstName());
					}

					row.put("last_name", strPatientLastName);
					row.put("first_name", strPatientFirstName);
					row.put("social_sec_number", strPatientSsn);
					row.put("name", topic.getName());
					row.put("abstraction_date", topic.getAbstractionDate());
					detail.add(new HashMap<String, Object>(row));
					tIter.remove();
				}

				// This lookup runs even when a live topic was found. For example, one topic plus
				// two history records gives three rows for the same audit entry.
				thList = thDao.find(cq);

				String patientDbId = null;

				ListIterator<TopicHistory> thIter = thList.listIterator();
				while (thIter.hasNext()) {
					strPatientFirstName = "";
					strPatientLastName = "";
					strPatientSsn = "";

					patient = null;
					patientHistory = null;
					topicHistory = thIter.next();
					patientDbId = topicHistory.getPatientId();
					// The history record's patient id is tried against the live patients first.
					// The patient history table is used only when that lookup returns null.
					patient = patDao.find(patientDbId);

					if (patient != null) {
						strPatientSsn = getNonBlankFieldValue(patient.getSocialSecurityNumber());
						strPatientLastName = getNonBlankFieldValue(patient.getLastName());
						strPatientFirstName = getNonBlankFieldValue(patient.getFirstName());
					} else {
						// patient no longer exists, fall back to its history record
						patientHistory = patHisDao.find(patientDbId);

						if (patientHistory != null) {
							strPatientSsn = getNonBlankFieldValue(patientHistory.getSocialSecurityNumber());
							strPatientLastName = getNonBlankFieldValue(patientHistory.getLastName());
							strPatientFirstName = getNonBlankFieldValue(patientHistory.getFirstName());
						}
					}

					row.put("last_name", strPatientLastName);
					row.put("first_name", strPatientFirstName);
					row.put("social_sec_number", strPatientSsn);

					row.put("name", topicHistory.getName());
					row.put("abstraction_date", topicHistory.getAbstractionDate());
					detail.add(new HashMap<String, Object>(row));
					thIter.remove();
				}

				// Activity is recorded once per audit entry, after all of its rows have been
				// added.
				LoginTimeOutManager.newInstance().updateLastActivityTime();
				atIter.remove();
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
		// The flag is set after the catch, so a failed query is not retried. Any rows added before
		// the exception are still reported.
		isInitialized = true;
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String jrFieldName = field.getName();
		// Reads the row at the cursor, which is valid only after next() has returned true.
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

		// With three rows, next() returns true three times and false on the fourth call.
		detailCounter++;
		if (detailCounter < detail.size()) {
			return true;
		} else {
			return false;
		}
	}
}
