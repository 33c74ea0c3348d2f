// Stand-in for the host's CART data layer: a patient (resident), table patient.
package org.brinorel.cart.dao.dt;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "patient")
public class Patient {

	@Id
	private String id;
	@Column(name = "first_name")
	private String firstName;
	@Column(name = "last_name")
	private String lastName;
	@Column(name = "middle_init")
	private String middleInitial;
	@Column(name = "social_sec_number")
	private String socialSecurityNumber;
	@Column(name = "gender_cd")
	private String genderCode;
	@Temporal(TemporalType.DATE)
	@Column(name = "birth_dt")
	private Date birthDate;
	@Column(name = "birth_submit_code")
	private String birthDateSubmitCode;
	@Column(name = "hide_resident")
	private String hideResident;
	@ManyToOne
	@JoinColumn(name = "provider_id")
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public String getGenderCode() {
		return genderCode;
	}

	/** A plain java.util.Date (Hibernate loads a java.sql.Date, whose toInstant() throws). */
	public Date getBirthDate() {
		return birthDate == null ? null : new Date(birthDate.getTime());
	}

	public String getBirthDateSubmitCode() {
		return birthDateSubmitCode;
	}

	public String getHideResident() {
		return hideResident;
	}

	public Provider getProvider() {
		return provider;
	}
}
