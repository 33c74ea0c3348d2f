// Stand-in for the host's CART data layer: an assessment with its answers and history, table assessment.
package org.brinorel.cart.dao.dt;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Everything is fetched eagerly (collections by separate selects, so a query has no duplicate roots):
 * callers navigate a found topic after its session is closed.
 */
@Entity
@Table(name = "assessment")
public class Topic {

	@Id
	private String id;
	private String name;
	private String version;
	private String status;
	@Column(name = "correction_number")
	private Integer correctionNumber;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "abstraction_date")
	private Date abstractionDate;
	@Temporal(TemporalType.DATE)
	@Column(name = "admit_date")
	private Date admitDate;
	private String abstractor;
	@Column(name = "total_abstraction_time")
	private Integer totalAbstractionTime;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_date")
	private Date createDate;
	@Column(name = "create_user")
	private String createUser;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_date")
	private Date updateDate;
	@Column(name = "update_user")
	private String updateUser;
	@ManyToOne
	@JoinColumn(name = "patient_id")
	private Patient patient;
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "assessment_id")
	private Set<Answer> answers = new HashSet<Answer>();
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "assessment_id")
	private Set<AssessmentHistory> assessmentHistory = new HashSet<AssessmentHistory>();
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "assessment_id")
	private Set<AssessmentDetermination> assessmentDetermination = new HashSet<AssessmentDetermination>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public int getCorrectionNumber() {
		return correctionNumber == null ? 0 : correctionNumber;
	}

	public Date getAbstractionDate() {
		return abstractionDate;
	}

	/** A plain java.util.Date (Hibernate loads a java.sql.Date, whose toInstant() throws). */
	public Date getAdmitDate() {
		return admitDate == null ? null : new Date(admitDate.getTime());
	}

	public String getAbstractor() {
		return abstractor;
	}

	public int getTotalAbstractionTime() {
		return totalAbstractionTime == null ? 0 : totalAbstractionTime;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public Patient getPatient() {
		return patient;
	}

	public Set<Answer> getAnswers() {
		return answers;
	}

	public Set<AssessmentHistory> getAssessmentHistory() {
		return assessmentHistory;
	}

	public Set<AssessmentDetermination> getAssessmentDetermination() {
		return assessmentDetermination;
	}

	/** The description of the history item with that question code (ignoring case), or null. */
	public String getAssessmentHistoryValue(String code) {
		for (AssessmentHistory item : assessmentHistory) {
			if (code != null && code.equalsIgnoreCase(item.getQuestionCode())) {
				return item.getDescription();
			}
		}
		return null;
	}

	/** The description of the determination with that question code (ignoring case), or null. */
	public String getAssessmentDeterminationValue(String code) {
		for (AssessmentDetermination item : assessmentDetermination) {
			if (code != null && code.equalsIgnoreCase(item.getQuestionCode())) {
				return item.getDescription();
			}
		}
		return null;
	}

	/** The name (value code) of the first answer, in answer order, of that question (ignoring case), or null. */
	public String getAnswerValue(String code) {
		for (Answer item : new TreeSet<Answer>(answers)) {
			if (code != null && code.equalsIgnoreCase(item.getQuestionCode())) {
				return item.getName();
			}
		}
		return null;
	}
}
