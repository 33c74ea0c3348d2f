// Stand-in for the host's CART data layer: a patient or provider value as of an assessment, table assessment_history.
package org.brinorel.cart.dao.dt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "assessment_history")
public class AssessmentHistory {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/** A patient or provider column name, e.g. FIRST_NAME, BIRTH_DT, FAC_ID. */
	@Column(name = "question_code")
	private String questionCode;
	private String name;
	private String description;

	public Long getId() {
		return id;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
