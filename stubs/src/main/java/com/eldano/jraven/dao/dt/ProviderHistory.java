// Stand-in for the host's jRAVEN data layer: the last state of a changed or deleted provider, table provider_history.
package com.eldano.jraven.dao.dt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "provider_history")
public class ProviderHistory {

	/** The provider's id. */
	@Id
	private String id;
	private String name;
	private String city;
	@Column(name = "state_cd")
	private String stateCode;
	@Column(name = "postal")
	private String postalCode;
	@Column(name = "fac_id")
	private String facId;

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getFacId() {
		return facId;
	}
}
