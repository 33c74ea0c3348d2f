package com.eldano.jraven.report.jreports.jrimpl.assessment;

import com.eldano.jraven.commons.impl.AbstractAssessmentAdapter;
import com.eldano.jraven.commons.mds2.adapter.MDS2AdaptersManager;
import com.eldano.jraven.commons.mds2.adapter.impl.AssessmentAdapter;
import com.eldano.jraven.commons.mds2.adapter.impl.ReasonForAssessmentAdapter;
import com.eldano.jraven.commons.mds3.adapter.MDS3AdaptersManager;
import com.eldano.jraven.commons.mds3.topic.ReasonForAssessmentCalculator;
import com.eldano.jraven.dao.metadata.PatientMetaData;
import com.eldano.jraven.dao.metadata.ProviderMetaData;
import com.eldano.jraven.report.jreports.jrimpl.AbstractReports;
import com.eldano.jraven.topic.IReasonForAssessmentCalculator;
import com.eldano.jraven.topic.JRAVENTopicRequest;
import com.eldano.qutf.admin.text.birthdate.BirthdateFormat;
import com.eldano.qutf.admin.text.provider.ProviderFormat;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.EList;
import org.brinorel.cart.dao.AssessmentHistoryDAO;
import org.brinorel.cart.dao.dt.Answer;
import org.brinorel.cart.dao.dt.AssessmentDetermination;
import org.brinorel.cart.dao.dt.AssessmentHistory;
import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.cart.dao.util.ProviderMap;
import org.brinorel.cart.dao.util.ResidentMap;
import org.brinorel.cart.topic.ui.util.CARTTopicUtil;
import org.brinorel.qms.datamodel.Category;
import org.brinorel.qms.datamodel.Display;
import org.brinorel.qms.datamodel.ExportType;
import org.brinorel.qms.datamodel.Model;
import org.brinorel.qms.datamodel.Question;
import org.brinorel.qms.exception.ExceptionHandler;
import org.brinorel.qms.exception.QMSException;
import org.brinorel.qms.hibernate.HibernateException;
import org.brinorel.qms.security.ui.timeout.LoginTimeOutManager;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.topic.Topic;
import org.brinorel.qms.topic.util.DataModelUtil;
import org.brinorel.qms.util.PerspectiveUtils;

/**
 * 
 * An implementation of {@link JRDataSource} that provides the rows of a single
 * assessment to a Jasper Report. The assessment is identified by the topic id
 * passed in the report map.
 *    
 */
public class AssessmentJRDataSource extends AbstractReports implements JRDataSource {

	private Map<String, String> reportMap = null;
	private List<Map<String, Object>> detail = null;

	private int detailCounter = -1;
	private boolean isInitialized = false;

	/**
	 * Helper DAO to retrieve the database column names.
	 */
	private final AssessmentHistoryDAO ahDao = new AssessmentHistoryDAO();

	/**
	 * Caches the QMS runtime topic model by topic name and version.
	 */
	private static final Map<String, Topic> topicModelCache = new HashMap<String, Topic>();

	/**
	 * Constructor. Use reportMap to store additional data not coming from the
	 * topic.
	 */
	public AssessmentJRDataSource(Map<String, String> reportMap) {
		// The map is kept rather than copied. "topic_id" and "signatureCountStr" are read from it
		// only when the first next() runs the query.
		this.reportMap = reportMap;
	}

	/**
	 * Builds the report rows for the assessment.
	 */
	@SuppressWarnings("unchecked")
	private void doQuery() throws JRException {
		// Started afresh on each query, so rows from a failed attempt are not kept.
		detail = new ArrayList<Map<String, Object>>();
		try {
			ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
			
			// Get current active topic request.
			JRAVENTopicRequest jtr = (JRAVENTopicRequest)session.getAttribute("CURRENT_MODULE");
			String topicId = reportMap.get("topic_id");
			// Use the topic id passed in the report map to find the topic pojo.
			org.brinorel.cart.dao.dt.Topic topic =
				MDS3AdaptersManager.getAssessmentAdapter().find(topicId);
			// With no request in the session, one is built from the topic found by id. A request
			// for a different topic, compared case-insensitively, is also replaced, so the rows
			// always describe topic_id.
			if (jtr == null) {
				jtr = CARTTopicUtil.createJRAVENTopicRequest(topic);
			}
			else if (!StringUtils.equalsIgnoreCase(topicId,
				((org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo()).getId())) {
				// If the topic id in the report map, and the topic id in the request
				// do not match, create a new request with the correct topic pojo.
				jtr = CARTTopicUtil.createJRAVENTopicRequest(topic);
			}
			// If no request can be had, no rows are added and the data source reports no rows.
			if (jtr != null) {
				// Get topic pojo from the request.
				org.brinorel.cart.dao.dt.Topic topicPojo = (org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();

				
				// Get active state code to use in subsequent methods
				String previousStateCd = (String)session
					.getAttribute("visibleState");
				String stateCd =
					topicPojo.getPatient().getProvider().getFacilityStateCode();
				// The state code is placed in the session only while the rows are built. The
				// finally block below puts back the earlier value, or removes the attribute if
				// there was none, even when a step throws.
				session.setAttribute("visibleState", stateCd);

				IReasonForAssessmentCalculator rfac = null;
				AssessmentAdapter mds2Aa = null;
				com.eldano.jraven.commons.mds3.adapter.impl.AssessmentAdapter mds3Aa = null;
				// A version starting with "3" selects the MDS 3 adapter and calculator. Any other
				// version, including null, takes the MDS 2 path, because StringUtils.startsWith
				// returns false for null.
				if (StringUtils.startsWith(topicPojo.getVersion(), "3")) {
					mds3Aa = MDS3AdaptersManager.getAssessmentAdapter();
					rfac = new ReasonForAssessmentCalculator();
				}
				else {
					mds2Aa = MDS2AdaptersManager.getAssessmentAdapter();
					rfac =
						new com.eldano.jraven.commons.mds2.topic.ReasonForAssessmentCalculator();
				} 
				boolean isInactivation = rfac.isInactivation(topicPojo);
				boolean isCorrection = mds3Aa != null ? mds3Aa
					.isCorrection(topicPojo) : mds2Aa != null ? mds2Aa
					.isCorrection(topicPojo) : false;

				// A correction takes precedence over an inactivation. Everything else is "E".
				String transactionTypeValue =
					isCorrection ? "C" : isInactivation ? "I" : "E";
				String previousTransactionTypeValue =
					(String)session
						.getAttribute("reportVisibleRecordType");
				// Set and restored the same way as "visibleState".
				session.setAttribute("reportVisibleRecordType",
					transactionTypeValue);
				
				try {
					//Single transmission record to designate the report header
					//get facility information
					Map<String, Object> facilityMap = getFacilityInfoMap(jtr);
					//get patient full name
					Map<String, Object> patientMap = getPatientFullnameMap(jtr);

					// Get topic data for the jtr.
					Map<String, Object> topicDataMap = getTopicDataMap(jtr);

					// Later putAll calls overwrite earlier ones when a key repeats. Facility
					// entries win over patient entries, and patient entries win over topic
					// entries.
					Map<String, Object> additionalDataMap = new HashMap<String, Object>();
					additionalDataMap.putAll(topicDataMap);
					additionalDataMap.putAll(patientMap);
					additionalDataMap.putAll(facilityMap);

					// Populate facility information.
					populateProviderData(jtr, Collections.unmodifiableMap(additionalDataMap));

					// Populate patient information.
					populatePatientData(jtr, Collections.unmodifiableMap(additionalDataMap));

					// Populate reasons for assessment; for MDS 3 only when it is not an inactivation.
					if (mds3Aa != null) {
						// Only populate for non-inactivations
						if (!isInactivation) {
							populateReasonForAssessmentData(jtr,
								Collections.unmodifiableMap(additionalDataMap));
						}
					}
					else {
						populateReasonForAssessmentData(jtr,
							Collections.unmodifiableMap(additionalDataMap));
					}

					// Populate clinical information.
					populateClinicalData(jtr,
						Collections.unmodifiableMap(additionalDataMap),
						mds3Aa != null ? mds3Aa : mds2Aa);

					//Populate signature
					populateAdditionalSignatureLinesData(Collections.unmodifiableMap(
							additionalDataMap));
				
				} finally {
			        //Reset the state info;
			        if(previousStateCd != null){
			           session.setAttribute("visibleState", previousStateCd);
			        }else{
			           session.removeAttribute("visibleState");
			        }		         
		        
			        if(previousTransactionTypeValue != null){
			           session.setAttribute("reportVisibleRecordType", previousTransactionTypeValue);
			        }else{
			           session.removeAttribute("reportVisibleRecordType");
			        }
				}
			}
			// This is reached only on success. After an exception, isInitialized stays false, so
			// the next call to next() rebuilds the rows from an empty list.
			isInitialized = true;
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
			throw new JRException(e);
		}
	}

	/**
	 * Builds a map from question code to the sorted answers of the topic in
	 * the given JRAVENTopicRequest.
	 * 
	 * @param topicRequest
	 *            - JRAVENTopicRequest to use for building the map.
	 * @return - Map containing sorted set of answers.
	 */
	private Map<String, SortedSet<Answer>> getQuestionAnswerMap(
		JRAVENTopicRequest topicRequest) {
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)topicRequest.getTopicPojo();
		// Build question to answer map.
		Map<String, SortedSet<Answer>> itemToAnswersMapping =
			new HashMap<String, SortedSet<Answer>>();
		SortedSet<Answer> ansInMap = null;
		// Answers are grouped by question code into a TreeSet, so each group follows Answer's
		// natural ordering. Two answers that compare equal are kept once.
		for (Answer ans : topicPojo.getAnswers()) {
			ansInMap = itemToAnswersMapping.get(ans.getQuestionCode());
			if (ansInMap == null) {
				// Allocate a new sorted set for each new question code.
				ansInMap = new TreeSet<Answer>();
				itemToAnswersMapping.put(ans.getQuestionCode(), ansInMap);
			}
			ansInMap.add(ans);
		}
		return itemToAnswersMapping;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String jrFieldName = field.getName();
		// This is valid only after next() has returned true. A field name that is absent from the
		// row yields null.
		Map<String, Object> row = detail.get(detailCounter);
		return row.get(jrFieldName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		// Run the query logic when next is called for the first time.
		if (!isInitialized) {
			// -1 means positioned before the first row, so the first next() moves to index 0.
			detailCounter = -1;
			doQuery();
		}

		if (detail == null)
			return false;

		// The counter moves past the end once all rows are consumed. Every later call then returns
		// false.
		detailCounter++;
		if (detailCounter < detail.size())
			return true;
		else
			return false;
	}

	/**
	 * Formats the display text of an assessment history value for the given
	 * question model.
	 * 
	 * @param qModel
	 *            - question model that decides the formatting.
	 * @param birthSubmitCd
	 *            - birth submit code, required for birth questions.
	 * @param ahItem
	 *            - assessment history item holding the value.
	 * @return - the formatted answer text.
	 * @throws ParseException
	 */
	private String getAnswerText(Question qModel, String birthSubmitCd,
		AssessmentHistory ahItem) throws ParseException {
		// Eclipse Assert throws at runtime rather than relying on the assert keyword.
		Assert.isNotNull(ahItem);
		Assert.isNotNull(qModel);
		StringBuilder answerDisplay = new StringBuilder();
		if (Display.BIRTH == qModel.getDisplayType()) {
			// Birth questions need the submit code. A null code fails here, and
			// populateProviderData always passes null.
			Assert.isNotNull(birthSubmitCd);
			BirthdateFormat bdFormat = new BirthdateFormat();
			// The stored description must be in yyyy-MM-dd form, e.g. "1940-03-15". Anything else
			// raises a ParseException, which ends the whole query.
			Date srcDt = bdFormat.getDateFromString(ahItem.getDescription(),
				"yyyy-MM-dd");
			String formattedDt =
				bdFormat.getDisplayFormattedDateString(srcDt, birthSubmitCd);
			answerDisplay.append(formattedDt);
		}
		else if (Display.CHECKBOX == qModel.getDisplayType() ||
			Display.CHECKBOX_2STATE == qModel.getDisplayType() ||
			Display.CHECKBOX_OSTATE == qModel.getDisplayType()) {
			EList<org.brinorel.qms.datamodel.Answer> answers = qModel.getAnswer();
			for (org.brinorel.qms.datamodel.Answer ansModel : answers) {
				// A description containing "|NA" yields only "Not Assessed". The test sits inside
				// the loop, so it applies only when the model has at least one answer; with no
				// model answers the text is empty.
				if (StringUtils.contains(ahItem.getDescription(), "|NA")) {
					// Exit and change to Not Assessed.
					answerDisplay.append("Not Assessed");
					break;
				}
				// The description is split on commas and each token is matched case-insensitively
				// against the model answer names. The output follows the model's answer order, so
				// "b,a" with model answers a=Alpha and b=Beta gives "Alpha, Beta".
				StrTokenizer st =
					new StrTokenizer(ahItem.getDescription(), ",");
				while (st.hasNext()) {
					if (StringUtils.equalsIgnoreCase(st.nextToken(),
						ansModel.getName())) {
						if (answerDisplay.length() > 1)
							answerDisplay.append(", ");
						answerDisplay.append(ansModel.getDescription());
						break;
					}
				}
			}
		}
		else if (Display.COMBO == qModel.getDisplayType()) {
			for (org.brinorel.qms.datamodel.Answer ansModel : qModel.getAnswer()) {
				// The stored name must equal the model answer name exactly, case included. With no
				// match the text is empty.
				if (StringUtils.equals(ansModel.getName(), ahItem.getName())) {
					answerDisplay.append(ansModel.getDescription());
					break;
				}
			}
		}
		else {
			// All other display types show the stored description unchanged.
			answerDisplay.append(ahItem.getDescription());
		}
		return answerDisplay.toString();
	}

	/**
	 * Builds the facility information, preferring the values stored in the
	 * assessment history over those of the provider.
	 * 
	 * @param jtr
	 *            - the topic request.
	 * @return - map holding "facility_info".
	 */
	private Map<String, Object> getFacilityInfoMap(JRAVENTopicRequest jtr) {
		Map<String, Object> row = new HashMap<String, Object>();
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		// Get provider object of the resident. 
		Provider prov = topicPojo.getPatient().getProvider();
		ProviderFormat pf = new ProviderFormat();
		String tmp=null;
		// A blank history value (null, empty or whitespace) falls back to the provider's current
		// value.
		tmp = topicPojo.getAssessmentHistoryValue("NAME");
		String facName=StringUtils.isBlank(tmp)?prov.getFacilityName():tmp;
		tmp = topicPojo.getAssessmentHistoryValue("FAC_ID");
		String facId=StringUtils.isBlank(tmp)?prov.getFacilityId():tmp;
		tmp = topicPojo.getAssessmentHistoryValue("STATE_CD");
		String facStCd=StringUtils.isBlank(tmp)?prov.getFacilityStateCode():tmp;

		String facInfo =pf.format(facName,facId,facStCd);
		row.put("facility_info", facInfo);
		return Collections.unmodifiableMap(row);
	}

	/**
	 * Builds the patient name as "last, first middle", preferring the values
	 * stored in the assessment history over those of the patient.
	 * 
	 * @param jtr
	 *            - the topic request.
	 * @return - map holding "patient_name".
	 */
	private Map<String, Object> getPatientFullnameMap(JRAVENTopicRequest jtr) {
		Map<String, Object> row = new HashMap<String, Object>();
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		Patient p = topicPojo.getPatient();
		String tmp = null;
		tmp = topicPojo.getAssessmentHistoryValue("FIRST_NAME");
		String firstName = StringUtils.isBlank(tmp) ? p.getFirstName() : tmp;
		tmp = topicPojo.getAssessmentHistoryValue("LAST_NAME");
		String lastName = StringUtils.isBlank(tmp) ? p.getLastName() : tmp;
		tmp = topicPojo.getAssessmentHistoryValue("MIDDLE_INIT");
		String middleInit =
			StringUtils.isBlank(tmp) ? p.getMiddleInitial() : tmp;
		// The middle initial is shown only together with a first name. "Doe", "Jane", "Q" gives
		// "Doe, Jane Q"; with no first name the result is just "Doe".
		StringBuilder sb = new StringBuilder();
		sb.append(lastName);
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(", ").append(firstName);
			if (StringUtils.isNotBlank(middleInit)) {
				sb.append(" ").append(middleInit);
			}
		}
		row.put("patient_name", sb.toString());
		return Collections.unmodifiableMap(row);
	}

	/**
	 * Returns the topic fields used in the report header.
	 * 
	 * @param jtr
	 *            - the topic request.
	 * @return - map of topic fields.
	 */
	private Map<String, Object> getTopicDataMap(JRAVENTopicRequest jtr) {
		Map<String, Object> row = new HashMap<String, Object>();
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		String version = topicPojo.getVersion();
		row.put("admit_date", topicPojo.getAdmitDate());
		row.put("abstractor", topicPojo.getAbstractor());
		row.put("total_abstraction_time",
			new Integer(topicPojo.getTotalAbstractionTime()));
		row.put("abstraction_date", topicPojo.getAbstractionDate());
		row.put("create_date", topicPojo.getCreateDate());
		row.put("create_user", topicPojo.getCreateUser());
		row.put("update_date", topicPojo.getUpdateDate());
		row.put("update_user", topicPojo.getUpdateUser());
		row.put("assessment_type", topicPojo.getName());
		row.put("version", version);
		row.put("correction_number", topicPojo.getCorrectionNumber());
		// Only the exact version "2.0" takes this branch. Provider type "2" reads 10a and other
		// types read A3a; every other version reads A2300. stripToEmpty turns a missing value into
		// "".
		if (StringUtils.equals("2.0", version)) {
			Provider currentProvider =
				topicPojo.getPatient().getProvider();
			String providerType = currentProvider.getProviderType();
			if (StringUtils.equals("2", providerType)) {
				row.put("assessment_ref_date", StringUtils
					.stripToEmpty(topicPojo
						.getAssessmentDeterminationValue("10a")));
			}
			else {
				row.put("assessment_ref_date", StringUtils
					.stripToEmpty(topicPojo
						.getAssessmentDeterminationValue("A3a")));
			}
		}
		else {
			row.put("assessment_ref_date", StringUtils.stripToEmpty(topicPojo
				.getAssessmentDeterminationValue("A2300")));
		}
		row.put("Z0100A", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0100A")));
		row.put("Z0100B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0100B")));
		// Z0100C takes the first matching answer's description, unstripped. If there is none, the
		// key is absent and the report field reads null.
		for (Answer ans : topicPojo.getAnswers()) {
			if (StringUtils.equalsIgnoreCase("Z0100C", ans.getQuestionCode())) {
				row.put("Z0100C", ans.getDescription());
				break;
			}
		}
		row.put("Z0150A", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0150A")));
		row.put("Z0150B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0150B")));
		row.put("Z0200A", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0200A")));
		row.put("Z0200B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0200B")));
		row.put("Z0250B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0250B")));
		row.put("Z0300A", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0300A")));
		row.put("Z0300B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0300B")));
		row.put("Z0500B", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("Z0500B")));
		row.put("T3MDCR", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("T3MDCR")));
		row.put("T3STATE", StringUtils.stripToEmpty(topicPojo
			.getAnswerValue("T3STATE")));
		return Collections.unmodifiableMap(row);
	}

	private void populateClinicalData(JRAVENTopicRequest jtr,
		Map<String, Object> additionalDataMap, AbstractAssessmentAdapter aaa)
		throws Exception {
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		// Cache the Topic runtime model as it is often used more than once
		// in the process of creating rows for a single report.
		String cacheKey = topicPojo.getName() + topicPojo.getVersion();
		// The cache is static, so a model is loaded once per name plus version and shared by every
		// instance.
		Topic topicModel = topicModelCache.get(cacheKey);
		AssessmentAdapter mds2Aa = null;
		com.eldano.jraven.commons.mds3.adapter.impl.AssessmentAdapter mds3Aa = null;
		if (topicModel == null) {
			if (aaa instanceof com.eldano.jraven.commons.mds3.adapter.impl.AssessmentAdapter) {
				mds3Aa =
					(com.eldano.jraven.commons.mds3.adapter.impl.AssessmentAdapter)aaa;
				topicModel = mds3Aa.getTopicModel(topicPojo);
			}
			else if (aaa instanceof AssessmentAdapter) {
				mds2Aa = (AssessmentAdapter)aaa;
				topicModel = mds2Aa.getTopicModel(topicPojo);
			}
			// This is reached when the adapter is neither MDS type or returns no model. The report
			// then fails instead of producing clinical rows.
			if (topicModel == null) {
				throw new QMSException(MessageFormat.format(
					"Unable to locate topic model for {0}.", topicPojo.getName())); //$NON-NLS-1$
			}
			// Cache the topicModel.
			topicModelCache.put(cacheKey, topicModel);
		}
		// Build question answer map for subsequent step.
		Map<String, SortedSet<Answer>> ansMap = getQuestionAnswerMap(jtr);
		SortedSet<Answer> answers = null;
		Map<String, Object> row = null;
		org.brinorel.cart.dao.dt.Answer ansPojo = null;
		// Iterate over all the categories and questions in the topic itself
		// and not the pojo.
		for (Category catItem : DataModelUtil.hideCategories(topicModel)) {
			for (Question qItem : DataModelUtil.hideQuestions(catItem)) {
				//answers found in the answer map.
				answers = ansMap.get(qItem.getName());

				// Some display types build or look up their answers differently.
				switch (qItem.getDisplayType()) {
					// A signature line always gets exactly one blank answer, so it prints even
					// when nothing is stored; any stored answers are ignored.
					case SIGNATURE_LINE:
						ansPojo = new Answer();
						ansPojo.setDescription("");
						ansPojo.setName("");
						ansPojo.setQuestionCode(qItem.getName());
						ansPojo.setParentQuestionCode(null);
						ansPojo.setRowId(0);
						answers = new TreeSet<Answer>();
						answers.add(ansPojo);
						break;

					// Display text is built from the model's description and short description;
					// stored answers are ignored.
					case DISPLAYTEXT:
						ansPojo = new Answer();
						ansPojo.setDescription(qItem.getDescription());
						ansPojo.setName(qItem.getShortdescription());
						ansPojo.setQuestionCode(qItem.getName());
						ansPojo.setParentQuestionCode(null);
						ansPojo.setRowId(0);
						answers = new TreeSet<Answer>();
						answers.add(ansPojo);
						break;

					case GRID:
						// These grid answers are stored under a suffixed question code.
						if (StringUtils.equals(qItem.getName(), "I0020A") || StringUtils.equals(qItem.getName(), "I0020B")) {
							answers = ansMap.get(qItem.getName()+"-A");
						}
						
						if(StringUtils.equals(qItem.getName(), "I8000")){
							// Stored under "I8000A-J".
							answers = ansMap.get(qItem.getName()+"A-J");
						}
						break;

				}
				
				// A question with no answers produces no rows.
				if (answers != null && !answers.isEmpty()) {
					String value = "";
					for (Answer ansItem : answers) {
						if(ansItem == null) continue;
						
						// A null description stays null, and the row is still added with a null
						// value. The replacements below run only on a non-null value.
						value = ansItem.getDescription();
						if (value != null) {
							// Answers with a parent question show their name.
							if (ansItem.getParentQuestionCode() != null) {
								value = ansItem.getName();
							}

							if (StringUtils.equals(value, "-")) {
								value = "Not Assessed / No Information";
							}
							else if (StringUtils.equals(value, "--------")) {
								value = "Ongoing";
							}

							// do not append answer for N*A statement.
							else if (StringUtils.contains(ansItem.getName(),
								"|NA")) {
								// e.g. description "Pain" with a name containing "|NA" gives "Pain
								// - not assessed".
								value = MessageFormat.format(
									"{0} - not assessed", ansItem
										.getDescription());
							}
						}

						row = new HashMap<String, Object>();
						row.put("id", ansItem.getId());
						// Clinical rows use signature_type 0 and type 1. Signature lines are set
						// to 2 and display text to 14 below, and extra signature lines use type 3
						// with signature_type 1.
						row.put("signature_type", new Long(0));
						row.put("type", new Long(1));
						row.put("value", value);
						row.put("short_description", qItem
							.getShortdescription());
						row.put("category", catItem.getDescription());
						row.put("qcode", qItem.getName());

						//This is to reset the row values for DISPLAYTEXT and SIGNATURE_LINE
						switch (qItem.getDisplayType()) {
							case SIGNATURE_LINE:
								row.put("type", new Long(2));
								break;

							case DISPLAYTEXT:
								row.put("value", "");
								row.put("short_description", "");
								row.put("type", new Long(14));
								//Use the copyright to hold what would otherwise be the qcode
								row.put("copyright", qItem.getName() + ": "+ value);
								row.put("qcode", "");
								break;

							default:
								break;
						}

						// The header data is merged after the row's own fields. A header key equal
						// to a row key such as "id" or "value" would replace the row's value.
						row.putAll(additionalDataMap);
						detail.add(row);
					}
				}
				// Refreshed after every question, so the activity time keeps advancing while rows
				// are built.
				LoginTimeOutManager.newInstance().updateLastActivityTime();
			}
		}
	}
	/*
	 * Adds one row for each exported patient question that has a matching
	 * assessment history value, mapped through ResidentMap.databaseName.
	 * Birth dates are formatted using BIRTH_SUBMIT_CODE.
	 * */
	private void populatePatientData(JRAVENTopicRequest jtr,
		Map<String, Object> additionalDataMap) throws HibernateException,
		ParseException {
		// Store any data that can only be retrieved from Topic pojo.
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		Patient patientPojo = topicPojo.getPatient();
		String[] dbColumnNames = ahDao.getDatabaseColumnNames(patientPojo);
		Map<String, Object> row = null;
		Model dataModel =
			MDS3AdaptersManager.getPatientAdapter().getPatientModel();
		// To be filled when any one of the assessment history items with BIRTH_SUBMIT_CODE is processed.
		String birthSubmitCd = null;
		for (Category catModel : dataModel.getCategory()) {
			questions:
			for (Question qModel : catModel.getQuestion()) {
				// Only exported, non-display-text questions produce rows.
				if (ExportType.TRUE != qModel.getExport()) {
					continue;
				}
				if (Display.DISPLAYTEXT == qModel.getDisplayType()) {
					continue;
				}
				for (AssessmentHistory ahItem : topicPojo
					.getAssessmentHistory()) {
					for (int i = 0; i < dbColumnNames.length; i++) {
						if (ahItem != null&& StringUtils.equalsIgnoreCase(dbColumnNames[i],ahItem.getQuestionCode())) {
							// Only the first birth submit code is kept, and only once a history
							// item matching a column has been scanned. A birth question formatted
							// before that point gets null and fails the assertion in
							// getAnswerText.
							if (birthSubmitCd == null&& StringUtils.equalsIgnoreCase(ahItem.getQuestionCode(),"BIRTH_SUBMIT_CODE")) {
								birthSubmitCd = ahItem.getDescription();
							}

							// Index j links ResidentMap.databaseName to
							// PatientMetaData.formFieldNames, so the two arrays must stay
							// parallel.
							for (int j = 0; j < ResidentMap.databaseName.length; j++) {
								if (StringUtils.equalsIgnoreCase(
									dbColumnNames[i],
									ResidentMap.databaseName[j])) {
									if (qModel != null&& StringUtils.length(qModel.getName()) > 0
										&& StringUtils.equalsIgnoreCase(PatientMetaData.formFieldNames[j],qModel.getName())) {
										row = new HashMap<String, Object>();
										row.put("id", ahItem.getId());
										row.put("signature_type", new Long(0));
										row.put("type", new Long(1));
										row.put("category", dataModel.getName());
										row.put("short_description", qModel.getShortdescription());
										row.put("qcode", qModel.getName());
										row.put("value", getAnswerText(qModel,birthSubmitCd, ahItem));
										// Add report header data to map
										row.putAll(additionalDataMap);
										detail.add(row);
										ahItem = null;
										qModel = null;
										row = null;
										// At most one row per question: the first matching history
										// item wins.
										continue questions;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/*
	 * Adds one row for each exported provider question that has a matching
	 * assessment history value, mapped through ProviderMap.databaseName.
	 * */
	private void populateProviderData(JRAVENTopicRequest jtr,Map<String, Object> additionalDataMap) throws HibernateException,ParseException {
		org.brinorel.cart.dao.dt.Topic topicPojo =(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		Provider provPojo = topicPojo.getPatient().getProvider();
		String[] dbColumnNames = ahDao.getDatabaseColumnNames(provPojo);
		Map<String, Object> row = null;
		Model dataModel =MDS3AdaptersManager.getProviderAdapter().getProviderModel();
		for (Category catModel : dataModel.getCategory()) {
			questions:
			for (Question qModel : catModel.getQuestion()) {
				if (ExportType.TRUE != qModel.getExport()) {
					continue;
				}
				if (Display.DISPLAYTEXT == qModel.getDisplayType()) {
					continue;
				}
				for (AssessmentHistory ahItem : topicPojo.getAssessmentHistory()) {
					for (int i = 0; i < dbColumnNames.length; i++) {
						if (ahItem != null && StringUtils.equalsIgnoreCase(
										dbColumnNames[i], ahItem.getQuestionCode())) {
							// Index j links ProviderMap.databaseName to
							// ProviderMetaData.formFieldNames, so the two arrays must stay
							// parallel.
							for (int j = 0; j < ProviderMap.databaseName.length; j++) {
								if (StringUtils.equalsIgnoreCase(dbColumnNames[i],ProviderMap.databaseName[j])) {
									if (qModel != null&& StringUtils.length(qModel.getName()) > 0) {
										if (StringUtils.equalsIgnoreCase(ProviderMetaData.formFieldNames[j],qModel.getName())) {
											row = new HashMap<String, Object>();
											row.put("id", ahItem.getId());
											row.put("signature_type", new Long(0));
											row.put("type", new Long(1));
											row.put("category", dataModel.getName());
											row.put("short_description", qModel.getShortdescription());
											row.put("qcode", qModel.getName());
											row.put("value", getAnswerText(qModel,null, ahItem));
											row.putAll(additionalDataMap);
											detail.add(row);
											ahItem = null;
											qModel = null;
											row = null;
											// At most one row per question: the first matching
											// history item wins.
											continue questions;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}


	private void populateReasonForAssessmentData(JRAVENTopicRequest jtr, Map<String, Object> additionalDataMap) {
		
		org.brinorel.cart.dao.dt.Topic topicPojo =
			(org.brinorel.cart.dao.dt.Topic)jtr.getTopicPojo();
		Model rfa_model = null;
		// This test is on "2", not "3". A null version, or one starting with neither digit,
		// therefore takes the MDS 2 branch in doQuery but the MDS 3 branch here.
		if (StringUtils.startsWith(topicPojo.getVersion(), "2")) {
			ReasonForAssessmentAdapter mds2Rfa =
					MDS2AdaptersManager.getReasonForAssessmentAdapter();
			rfa_model =
				mds2Rfa.getAssessmentWizardModel(topicPojo);
		}
		else {
			com.eldano.jraven.commons.mds3.adapter.impl.ReasonForAssessmentAdapter mds3Rfa =
				MDS3AdaptersManager.getReasonForAssessmentAdapter();
			rfa_model = mds3Rfa.getAssessmentWizardModel(topicPojo);
		}
		Map<String, Object> row = null;
		Set<AssessmentDetermination> adSet =
			topicPojo.getAssessmentDetermination();

		for (Category catModel : rfa_model.getCategory()) {
			for (Question q : catModel.getQuestion()) {
				if (Display.DISPLAYTEXT != q.getDisplayType()) {
					// Only the first matching determination is reported.
					for (AssessmentDetermination adItem : adSet) {
						if (adItem != null
							&& StringUtils.equalsIgnoreCase(adItem
								.getQuestionCode(), q.getName())) {
							row = new HashMap<String, Object>();
							row.put("id", adItem.getId());
							row.put("signature_type", new Long(0));
							row.put("type", new Long(1));
							row.put("category", catModel.getDescription());
							row.put("short_description", q.getShortdescription());
							row.put("qcode", adItem.getQuestionCode());
							row.put("value", adItem.getDescription());
							
							// Add report header data to map
							row.putAll(additionalDataMap);
							detail.add(row);
							break;
						}

					}
				}
			}
			// Refreshed once per category.
			LoginTimeOutManager.newInstance().updateLastActivityTime();
		}

	}
	

	/**
	 * Adds the number of extra signature line rows given by
	 * "signatureCountStr" in the report map.
	 * 
	 * @param addtionalDataMap
	 *            - report header data added to each row.
	 */
	private void populateAdditionalSignatureLinesData(Map<String,Object> addtionalDataMap){
		// A missing or non-numeric value throws NumberFormatException. This is handled, and the
		// count stays 0, so no extra rows are added; zero or negative counts add none either.
		String signatureLineCountStr = reportMap.get("signatureCountStr");
		int signatureCount=0;
		try{
			signatureCount = Integer.parseInt(signatureLineCountStr);
		}catch(Exception e){
			ExceptionHandler.handleException(e, this.getClass().getName(), false);
		}
		
		Map<String, Object> row = null;
        StringBuilder sb = new StringBuilder();

        for (int i = 1; i <= signatureCount; i++) {
        	row = new HashMap<String, Object>();
	        // The id is the 1-based line number.
	        row.put("id", new Long(i));
	        row.put("signature_type", new Long(1));
	        row.put("type", new Long(3));
	        // Each line gets a distinct category: "zzzzz1", "zzzzz2" and so on.
	        row.put("category", sb.append("zzzzz").append(i).toString());
	        row.put("short_description", "xx");
	        row.put("qcode", "XXXXX");
	        row.put("value", " ");                 
	        // Add report header data to map
	        row.putAll(addtionalDataMap);
	        detail.add(row);
	        // Clearing the builder keeps the suffixes from accumulating, e.g. "zzzzz1zzzzz2".
	        sb.delete(0, sb.length());
        }
        
	}
}
