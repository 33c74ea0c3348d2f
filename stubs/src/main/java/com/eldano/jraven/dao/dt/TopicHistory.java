// Stand-in for the host's jRAVEN data layer: the last state of a changed or deleted assessment, table topic_history.
package com.eldano.jraven.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "topic_history")
public class TopicHistory {

	/** The assessment's id. */
	@Id
	private String id;
	/** A plain column: the patient may be gone too. */
	@Column(name = "patient_id")
	private String patientId;
	private String name;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "abstraction_date")
	private Date abstractionDate;

	public String getPatientId() {
		return patientId;
	}

	public String getName() {
		return name;
	}

	public Date getAbstractionDate() {
		return abstractionDate;
	}
}
