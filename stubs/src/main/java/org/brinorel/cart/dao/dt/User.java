// Stand-in for the host's CART data layer: an application user, table users.
package org.brinorel.cart.dao.dt;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "users")
public class User {

	@Id
	private String id;
	/** "SYSTEM_ADMIN" or "USER"; anything else grants no permission. */
	@Column(name = "role")
	private String role;
	@ManyToOne
	@JoinColumn(name = "provider_id")
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getRole() {
		return role;
	}

	public Provider getProvider() {
		return provider;
	}
}
