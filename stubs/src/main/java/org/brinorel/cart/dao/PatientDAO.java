// Stand-in for the host's CART data layer: finds Patient entities.
package org.brinorel.cart.dao;

import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.qms.hibernate.dao.AbstractDAO;

public class PatientDAO extends AbstractDAO<Patient> {

	public PatientDAO() {
		super(Patient.class);
	}
}
