/*
 * Builds the rows for an assessment-by-status report and hands them to JasperReports one at a
 * time. On the first next() call, doQuery reads the status list, date range and provider id from
 * the parameter map, fetches the matching topics, and turns each into an AssessmentStatusRecord.
 * Each person field prefers the topic's assessment-history value and falls back to the patient's
 * value. The records go into a TreeSet, which sets the final order and merges records that compare
 * equal. They then become field-name maps in detail. Later next() calls advance detailCounter, and
 * getFieldValue reads from the current map.
 */
package com.eldano.jraven.report.jreports.jrimpl;

import com.eldano.qutf.admin.text.birthdate.BirthdateFormat;
import com.eldano.qutf.admin.text.birthdate.BirthdateSubmitCode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.Restrictions;
import org.brinorel.cart.admin.AdminManager;
import org.brinorel.cart.dao.TopicDAO;
import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.cart.search.engine.AbstractionQueryBuilder;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.brinorel.qms.hibernate.dao.Order;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;

public class AssessmentDataEntryByStatusJRDataSource extends AbstractReports implements JRDataSource {

	/**
	 * Per-topic holder whose compareTo decides both the report order and which records the TreeSet
	 * in doQuery treats as duplicates.
	 */
	private class AssessmentStatusRecord implements Comparable<AssessmentStatusRecord> {

		private String firstName = null;
		private String lastName = null;
		private String middleName = null;
		private String ssn = null;
		private String gender = null;
		private String birthDt = null;
		private String assessmentName = null;
		private Date assessmentDt = null;
		private String assessor = null;
		private int correctionNumber = 0;
		/**
		 * Starts as the full-date code, but doQuery always overwrites it with the history or
		 * patient value, even when that value is blank.
		 */
		private String birthSubmitCd = BirthdateSubmitCode.FULL_DATE.getValue();

		/**
		 * Compares last, first and middle name, then assessment name, ignoring case for all four.
		 * Ties then go to correction number, assessment date and SSN. A field is skipped when
		 * either side is null. For example, "Smith"/"Ann" against "SMITH"/"Bob" ties on last name
		 * and returns a negative value from the first-name step.
		 */
		@Override
		public int compareTo(AssessmentStatusRecord rhs) {
			if (this == rhs) {
				return 0;
			}
			int result = 0;
			if (lastName != null && rhs.lastName != null) {
				result = lastName.compareToIgnoreCase(rhs.lastName);
				if (result != 0) {
					return result;
				}
			}
			if (firstName != null && rhs.firstName != null) {
				result = firstName.compareToIgnoreCase(rhs.firstName);
				if (result != 0) {
					return result;
				}
			}
			if (middleName != null && rhs.middleName != null) {
				result = middleName.compareToIgnoreCase(rhs.middleName);
				if (result != 0) {
					return result;
				}
			}
			if (assessmentName != null && rhs.assessmentName != null) {
				result = assessmentName.compareToIgnoreCase(rhs.assessmentName);
				if (result != 0) {
					return result;
				}
			}
			// Explicit three-way comparison, e.g. 2 against 1 gives 1, so no subtraction is
			// involved.
			result = (correctionNumber > rhs.correctionNumber) ? 1 : (correctionNumber < rhs.correctionNumber) ? -1 : 0;
			if (result != 0) {
				return result;
			}
			if (assessmentDt != null && rhs.assessmentDt != null) {
				result = assessmentDt.compareTo(rhs.assessmentDt);
				if (result != 0) {
					return result;
				}
			}
			// Case-sensitive final tiebreaker; if this also ties or is skipped, 0 is returned and
			// the TreeSet keeps only the first record added.
			if (ssn != null && rhs.ssn != null) {
				result = ssn.compareTo(rhs.ssn);
			}
			return result;
		}

		@Override
		@SuppressWarnings("PMD")
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final AssessmentStatusRecord rhs = (AssessmentStatusRecord) obj;

			// Records belonging to different data source instances are never equal.
			if (!getOuterType().equals(rhs.getOuterType())) {
				return false;
			}
			if (lastName == null) {
				if (rhs.lastName != null) {
					return false;
				}
			} else if (!lastName.equals(rhs.lastName)) {
				return false;
			}
			if (firstName == null) {
				if (rhs.firstName != null) {
					return false;
				}
			} else if (!firstName.equals(rhs.firstName)) {
				return false;
			}
			if (middleName == null) {
				if (rhs.middleName != null) {
					return false;
				}
			} else if (!middleName.equals(rhs.middleName)) {
				return false;
			}
			if (assessmentName == null) {
				if (rhs.assessmentName != null) {
					return false;
				}
			} else if (!assessmentName.equals(rhs.assessmentName)) {
				return false;
			}
			if (correctionNumber != rhs.correctionNumber) {
				return false;
			}
			if (assessmentDt == null) {
				if (rhs.assessmentDt != null) {
					return false;
				}
			} else if (!assessmentDt.equals(rhs.assessmentDt)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Mixes the same six fields that equals checks, so records equal under equals get
			// equal hash codes.
			final int PRIME = 78649;
			int result = 1;
			result = PRIME * result + ((lastName == null) ? 0 : lastName.hashCode());
			result = PRIME * result + ((firstName == null) ? 0 : firstName.hashCode());
			result = PRIME * result + ((middleName == null) ? 0 : middleName.hashCode());
			result = PRIME * result + ((assessmentName == null) ? 0 : assessmentName.hashCode());
			result = PRIME * result + correctionNumber;
			result = PRIME * result + ((assessmentDt == null) ? 0 : assessmentDt.hashCode());
			return result;
		}

		@Override
		public String toString() {

			return MessageFormat.format(
					"AbstractPatient{0}@{1}[firstName={2}, lastName={3}, middleName={4}, assessementName={5}, correctionNumber={6}, assessmentDt={7}]",
					getClass().getSimpleName(), Integer.toHexString(System.identityHashCode(this)), firstName, lastName,
					middleName, assessmentName, correctionNumber, assessmentDt);
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		public void setMiddleName(String middleName) {
			this.middleName = middleName;
		}

		public String getSocialSecurityNumber() {
			return ssn;
		}

		public void setSocialSecurityNumber(String ssn) {
			this.ssn = ssn;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getBirthDate() {
			return this.birthDt;
		}

		public void setBirthDate(String birthDt) {
			this.birthDt = birthDt;
		}

		public String getBirthSubmitCd() {
			return this.birthSubmitCd;
		}

		public void setBirthSubmitCd(String birthSubmitCd) {
			this.birthSubmitCd = birthSubmitCd;
		}

		public String getAssessmentName() {
			return assessmentName;
		}

		public void setAssessmentName(String assessmentName) {
			this.assessmentName = assessmentName;
		}

		public Date getAssessmentDate() {
			return assessmentDt;
		}

		public void setAssessmentDate(Date assessmentDt) {
			this.assessmentDt = assessmentDt;
		}

		public String getAssessor() {
			return assessor;
		}

		public void setAssessor(String assessor) {
			this.assessor = assessor;
		}

		public void setCorrectionNumber(int correctionNumber) {
			this.correctionNumber = correctionNumber;
		}

		/**
		 * Joins the non-blank parts, e.g. "Doe", "Jane", "Q" gives "Doe, Jane Q"; a blank last
		 * name with first name "Jane" gives ", Jane".
		 */
		public String getFullName() {
			StringBuilder sb = new StringBuilder();
			if (!StringUtils.isBlank(lastName)) {
				sb.append(lastName);
			}
			if (!StringUtils.isBlank(firstName)) {
				sb.append(", ").append(firstName);
			}
			if (!StringUtils.isBlank(middleName)) {
				sb.append(" ").append(middleName);
			}
			return sb.toString();
		}

		private AssessmentDataEntryByStatusJRDataSource getOuterType() {
			return AssessmentDataEntryByStatusJRDataSource.this;
		}

	}

	/**
	 * Report parameters; doQuery reads the keys "assessmentStatus", "start_date", "end_date" and
	 * "provider_id".
	 */
	private Map<String, String> reportMap = null;
	/**
	 * One map per report row, keyed by the same names the report's fields use in getFieldValue.
	 */
	private List<Map<String, Object>> detail = null;
	/**
	 * Index of the current row; -1 means next() has not yet moved onto a row.
	 */
	private int detailCounter = -1;
	private boolean isInitialized = false;

	public AssessmentDataEntryByStatusJRDataSource(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}

	/**
	 * Any exception is passed to ExceptionHandler, and isInitialized stays false because it is set
	 * only after every row is built.
	 */
	private void doQuery() {
		detail = new ArrayList<Map<String, Object>>();
		try {
			// Comma-separated statuses, each stripped of surrounding whitespace so " OPEN" matches
			// "OPEN".
			String[] arrAssessmentStatus = StringUtils.split(reportMap.get("assessmentStatus"), ",");
			for (int i = 0; i < arrAssessmentStatus.length; i++) {
				arrAssessmentStatus[i] = StringUtils.stripToEmpty(arrAssessmentStatus[i]);
			}

			String strStartDate = reportMap.get("start_date"); // MM-dd-yyyy
			String strEndDate = reportMap.get("end_date"); // MM-dd-yyyy
			String strProviderId = reportMap.get("provider_id");
			// Start moves to 00:00:00 and end to 23:59:59 of their days, so the range covers both
			// whole days.
			Date startDate = this.getStartDate(strStartDate);
			Date endDate = this.getEndDate(strEndDate);
			TopicDAO tDao = new TopicDAO();
			Map<String, Object> row = null;
			AbstractionQueryBuilder aqb = new AbstractionQueryBuilder();
			CriteriaQuery cq = aqb.findAssessmentsByProviderDbPkAndStartDateAndEndDate(strProviderId,
					startDate, endDate);
			// The database order set here is replaced later, because rows come from the TreeSet,
			// which sorts by the record's compareTo.
			cq.add(Restrictions.in("status", arrAssessmentStatus));
			cq.add(Order.asc("name"));
			cq.add(Order.asc("correctionNumber"));
			cq.add(Order.asc("abstractionDate"));

			List<Topic> topics = tDao.find(cq);
			BirthdateFormat bdFormatter = new BirthdateFormat();

			AssessmentStatusRecord asr = null;
			Set<AssessmentStatusRecord> asrSet = new TreeSet<AssessmentStatusRecord>();
			String strBirthdate = null;
			String strFirstName = null;
			String strLastName = null;
			String strMiddleInit = null;
			String strSsn = null;
			String strGenderCd = null;
			String strBirthDtSubmitCd = null;
			for (Topic topicPojo : topics) {
				asr = new AssessmentStatusRecord();

				strFirstName = topicPojo.getAssessmentHistoryValue("FIRST_NAME");
				if (StringUtils.isBlank(strFirstName)) {
					strFirstName = topicPojo.getPatient().getFirstName();
				}
				asr.setFirstName(strFirstName);

				strLastName = topicPojo.getAssessmentHistoryValue("LAST_NAME");
				if (StringUtils.isBlank(strLastName)) {
					strLastName = topicPojo.getPatient().getLastName();
				}
				asr.setLastName(strLastName);

				strMiddleInit = topicPojo.getAssessmentHistoryValue("MIDDLE_INIT");
				if (StringUtils.isBlank(strMiddleInit)) {
					strMiddleInit = topicPojo.getPatient().getMiddleInitial();
				}
				asr.setMiddleName(strMiddleInit);

				// getNonBlankFieldValue turns null or whitespace into "", so the fallback runs for
				// those cases too.
				strSsn = getNonBlankFieldValue(topicPojo.getAssessmentHistoryValue("SOCIAL_SEC_NUMBER"));
				if (StringUtils.isBlank(strSsn)) {
					strSsn = getNonBlankFieldValue(topicPojo.getPatient().getSocialSecurityNumber());
				}
				asr.setSocialSecurityNumber(strSsn);

				// The code is mapped to a gender first; the patient's code is used only when that
				// mapped result is blank.
				strGenderCd = AdminManager.getPatientManager()
						.getGenderFromCode(topicPojo.getAssessmentHistoryValue("GENDER_CD"));
				if (StringUtils.isBlank(strGenderCd)) {
					strGenderCd = AdminManager.getPatientManager()
							.getGenderFromCode(topicPojo.getPatient().getGenderCode());
				}
				asr.setGender(strGenderCd);

				strBirthDtSubmitCd = topicPojo.getAssessmentHistoryValue("BIRTH_SUBMIT_CODE");
				if (StringUtils.isBlank(strBirthDtSubmitCd)) {
					strBirthDtSubmitCd = topicPojo.getPatient().getBirthDateSubmitCode();
				}
				asr.setBirthSubmitCd(strBirthDtSubmitCd);

				// A history birth date is kept as stored; the patient's Date is turned into a
				// string with the db formatter. Either string is later formatted for display
				// together with the submit code.
				strBirthdate = topicPojo.getAssessmentHistoryValue("BIRTH_DT");
				if (StringUtils.isBlank(strBirthdate)) {
					strBirthdate = bdFormatter.getDbFormattedDateString(topicPojo.getPatient().getBirthDate());
				}
				asr.setBirthDate(strBirthdate);
				asr.setAssessmentName(topicPojo.getName());
				asr.setAssessmentDate(topicPojo.getAbstractionDate());
				asr.setCorrectionNumber(topicPojo.getCorrectionNumber());
				asr.setAssessor(topicPojo.getAbstractor());
				// Records that compare equal to one already in the set are dropped here.
				asrSet.add(asr);
				// Called once for every topic processed.
				LoginTimeOutManager.newInstance().updateLastActivityTime();
			}

			for (AssessmentStatusRecord asRecord : asrSet) {
				// The keys put here must match the report's field names, since getFieldValue looks
				// them up by field name.
				row = new HashMap<String, Object>();
				row.put("patient_name", asRecord.getFullName());
				row.put("social_sec_number", asRecord.getSocialSecurityNumber());
				row.put("gender", asRecord.getGender());
				strBirthdate = bdFormatter.getDisplayReportFormattedDateString(asRecord.getBirthDate(),
						asRecord.getBirthSubmitCd());
				row.put("birth_dt", strBirthdate);
				row.put("name", asRecord.getAssessmentName());
				row.put("abstraction_date", asRecord.getAssessmentDate());
				row.put("abstractor", asRecord.getAssessor());
				detail.add(row);
			}
			isInitialized = true;
		} catch (Exception e) {
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		String jrFieldName = field.getName();
		Map<String, Object> row = detail.get(detailCounter);
		return row.get(jrFieldName);
	}

	@Override
	public boolean next() throws JRException {
		// The query runs lazily on the first call, and the counter is reset before any rows exist.
		if (!isInitialized) {
			this.detailCounter = -1;
			this.doQuery();
		}
		if (detail == null) {
			return false;
		}
		detailCounter++;
		// With 3 rows, calls return true for indices 0, 1 and 2, then false once the counter
		// reaches 3.
		if (detailCounter < detail.size()) {
			return true;
		} else {
			return false;
		}
	}
}
