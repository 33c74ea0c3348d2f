// Stand-in for the host's CART data layer: a provider (facility), table provider.
package org.brinorel.cart.dao.dt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "provider")
public class Provider {

	@Id
	private String id;
	@Column(name = "name")
	private String facilityName;
	@Column(name = "fac_id")
	private String facilityId;
	@Column(name = "state_cd")
	private String facilityStateCode;
	@Column(name = "city")
	private String facilityCity;
	@Column(name = "postal")
	private String facilityZipCode;
	@Column(name = "provider_type")
	private String providerType;
	@Column(name = "state_provider_number")
	private String facilityStateProviderNumber;

	public String getId() {
		return id;
	}

	public String getFacilityName() {
		return facilityName;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public String getFacilityStateCode() {
		return facilityStateCode;
	}

	public String getFacilityCity() {
		return facilityCity;
	}

	public String getFacilityZipCode() {
		return facilityZipCode;
	}

	public String getProviderType() {
		return providerType;
	}

	public String getFacilityStateProviderNumber() {
		return facilityStateProviderNumber;
	}
}
