// Stand-in for the host's jRAVEN data layer: finds UserHistory entities.
package com.eldano.jraven.dao;

import org.brinorel.qms.hibernate.dao.AbstractDAO;

import com.eldano.jraven.dao.dt.UserHistory;

public class UserHistoryDAO extends AbstractDAO<UserHistory> {

	public UserHistoryDAO() {
		super(UserHistory.class);
	}
}
