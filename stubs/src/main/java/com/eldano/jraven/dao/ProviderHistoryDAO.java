// Stand-in for the host's jRAVEN data layer: finds ProviderHistory entities.
package com.eldano.jraven.dao;

import org.brinorel.qms.hibernate.dao.AbstractDAO;

import com.eldano.jraven.dao.dt.ProviderHistory;

public class ProviderHistoryDAO extends AbstractDAO<ProviderHistory> {

	public ProviderHistoryDAO() {
		super(ProviderHistory.class);
	}
}
