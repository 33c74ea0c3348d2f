// Stand-in for the host's jRAVEN data layer: a changed or deleted user, table user_history.
package com.eldano.jraven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user_history")
public class UserHistory {

	/** The user's id. */
	@Id
	private String id;

	public String getId() {
		return id;
	}
}
