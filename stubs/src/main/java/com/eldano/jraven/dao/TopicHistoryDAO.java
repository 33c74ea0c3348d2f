// Stand-in for the host's jRAVEN data layer: finds TopicHistory entities.
package com.eldano.jraven.dao;

import org.brinorel.qms.hibernate.dao.AbstractDAO;

import com.eldano.jraven.dao.dt.TopicHistory;

public class TopicHistoryDAO extends AbstractDAO<TopicHistory> {

	public TopicHistoryDAO() {
		super(TopicHistory.class);
	}
}
