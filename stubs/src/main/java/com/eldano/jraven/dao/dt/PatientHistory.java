// Stand-in for the host's jRAVEN data layer: the last state of a changed or deleted patient, table patient_history.
package com.eldano.jraven.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "patient_history")
public class PatientHistory {

	/** The patient's id. */
	@Id
	private String id;
	@Column(name = "first_name")
	private String firstName;
	@Column(name = "last_name")
	private String lastName;
	@Column(name = "social_sec_number")
	private String socialSecurityNumber;
	@Temporal(TemporalType.DATE)
	@Column(name = "birth_dt")
	private Date birthDate;
	@Column(name = "birth_submit_code")
	private String birthSubmitCode;
	@Column(name = "hide_resident")
	private String hideResident;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	/** A plain java.util.Date (Hibernate loads a java.sql.Date, whose toInstant() throws). */
	public Date getBirthDate() {
		return birthDate == null ? null : new Date(birthDate.getTime());
	}

	public String getBirthSubmitCode() {
		return birthSubmitCode;
	}

	public String getHideResident() {
		return hideResident;
	}
}
