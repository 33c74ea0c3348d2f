// Stand-in for the host's CART data layer: a reason-for-assessment value, table assessment_determination.
package org.brinorel.cart.dao.dt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "assessment_determination")
public class AssessmentDetermination {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "question_code")
	private String questionCode;
	private String description;

	public Long getId() {
		return id;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public String getDescription() {
		return description;
	}
}
