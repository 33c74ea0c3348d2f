// Stand-in for the host's jRAVEN data layer: finds PatientHistory entities.
package com.eldano.jraven.dao;

import org.brinorel.qms.hibernate.dao.AbstractDAO;

import com.eldano.jraven.dao.dt.PatientHistory;

public class PatientHistoryDAO extends AbstractDAO<PatientHistory> {

	public PatientHistoryDAO() {
		super(PatientHistory.class);
	}
}
