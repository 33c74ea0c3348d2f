/*
 * Builds the rows of the resident audit-trail report for JasperReports. On the first next(),
 * doQuery reads the audit entries for the "patient" table updated between the report map's
 * start_date and end_date, in ascending update order. For each entry it fetches both the live
 * patients and the patient history records whose id is the entry's table key. Each record found
 * adds one row: the audit event, user and date, the name and social security number, a birth date
 * with slashes, and the hide_resident flag. next() moves a cursor over the rows, and getFieldValue
 * reads the current row by field name.
 */
package com.eldano.jraven.report.jreports.jrimpl.eventtracking;

import com.eldano.jraven.dao.PatientHistoryDAO;
import com.eldano.jraven.dao.dt.PatientHistory;
import com.eldano.qutf.admin.text.birthdate.BirthdateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.Restrictions;
import org.brinorel.cart.dao.AuditTableDAO;
import org.brinorel.cart.dao.PatientDAO;
import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.brinorel.qms.hibernate.dao.Order;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

public class EventTrackingPatientJRDataSource extends AbstractEventTracking implements JRDataSource {

	private Map<String, String> reportMap = null;
	private List<Map<String, Object>> detail = null;
	private int detailCounter = -1;
	private boolean isInitialized = false;
	/**
	 * One formatter per data source, used to format the birth date of both live and history
	 * records.
	 */
	private final BirthdateFormat bdFormat = new BirthdateFormat();

	public EventTrackingPatientJRDataSource(Map<String, String> reportMap) {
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
			cq.add(Restrictions.eq("atTable", "patient"));
			cq.add(Restrictions.ge("atUpdatedDate", startDate));
			cq.add(Restrictions.le("atUpdatedDate", endDate));
			cq.add(Order.asc("atUpdatedDate"));

			AuditTableDAO atDao = new AuditTableDAO();
			PatientDAO patDao = new PatientDAO();
			PatientHistoryDAO patHisDao = new PatientHistoryDAO();

			List<AuditTable> atList = atDao.find(cq);
			AuditTable at = null;
			Map<String, Object> row = null;
			List<Patient> patList = null;
			Patient patient = null;
			List<PatientHistory> phList = null;
			PatientHistory patientHistory = null;

			ListIterator<AuditTable> it = atList.listIterator();
			while (it.hasNext()) {
				at = it.next();
				// The audit fields are shared by every record under this entry. Each record
				// overwrites the patient keys, and the row is added as a copy so earlier rows are
				// not changed.
				row = new HashMap<String, Object>();
				row.put("event", getAtEvent(at.getAtEvent()));
				row.put("event_name", "Resident");
				row.put("at_updated_date", at.getAtUpdatedDate());
				row.put("at_updated_user", at.getAtUpdatedUser());

				cq = new CriteriaQuery();
				// The same criteria object is passed to the patient history lookup as well, so
				// both queries match the entry's table key as id.
				cq.add(Restrictions.eq("id", at.getAtTableKey()));

				patList = patDao.find(cq);
				
				ListIterator<Patient> patIter = patList.listIterator();
				while (patIter.hasNext()) {
					patientHistory = null;
					patient = patIter.next();
					
					// A null element adds no row and records no activity.
					if (patient != null) {
						row.put("last_name", getNonBlankFieldValue(patient.getLastName()));
						row.put("first_name", getNonBlankFieldValue(patient.getFirstName()));
						row.put("social_sec_number", getNonBlankFieldValue(patient.getSocialSecurityNumber()));
						
						// The formatter's result has every "-" replaced by "/". A null result
						// stays null, because StringUtils.replace returns null for null input.
						String birth_dt = StringUtils.replace(
								bdFormat.getDisplayFormattedDateString(patient.getBirthDate(),
								patient.getBirthDateSubmitCode()), "-", "/");
						
						row.put("birth_dt", birth_dt);
						row.put("hide_resident", patient.getHideResident());
	
						detail.add(new HashMap<String, Object>(row));
						// Activity is recorded for each added row, not once per audit entry.
						LoginTimeOutManager.newInstance().updateLastActivityTime();
					}
					patIter.remove();
				}
				
				// History records are added after the live patient rows for the same entry. For
				// example, one live patient and two history records give three rows in that order.
				phList = patHisDao.find(cq);
				
				ListIterator<PatientHistory> phIter = phList.listIterator();
				while (phIter.hasNext()) {
					patient = null;
					patientHistory = phIter.next();
					
					if (patientHistory != null) {
						row.put("last_name", getNonBlankFieldValue(patientHistory.getLastName()));
						row.put("first_name", getNonBlankFieldValue(patientHistory.getFirstName()));
						row.put("social_sec_number", getNonBlankFieldValue(patientHistory.getSocialSecurityNumber()));
						
						String birth_dt = StringUtils.replace(
								bdFormat.getDisplayFormattedDateString(patientHistory.getBirthDate(),
								patientHistory.getBirthSubmitCode()), "-", "/");
						
						row.put("birth_dt", birth_dt);
						row.put("hide_resident", patientHistory.getHideResident());
	
						detail.add(new HashMap<String, Object>(row));
						LoginTimeOutManager.newInstance().updateLastActivityTime();
					}
					phIter.remove();
				}
				
				it.remove();
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
		// The flag is set after the catch, so a failure is not retried, and rows built before it
		// remain in detail.
		isInitialized = true;
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String jrFieldName = field.getName();
		// Valid only after next() has returned true. Before that, detailCounter is -1.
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
		} else {
			// For an empty detail list, the counter goes from -1 to 0 and next() returns false at
			// once.
			detailCounter++;
			if (detailCounter < detail.size()) {
				return true;
			} else {
				return false;
			}

		}
	}
}
