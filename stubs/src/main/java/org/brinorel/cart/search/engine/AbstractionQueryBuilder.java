// Stand-in for the host's CART search engine: builds assessment queries.
package org.brinorel.cart.search.engine;

import java.util.Date;

import org.brinorel.cart.dao.dt.Patient;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class AbstractionQueryBuilder {

	/** Assessments of that provider's patients abstracted within [start, end]. */
	public CriteriaQuery findAssessmentsByProviderDbPkAndStartDateAndEndDate(String providerId, Date start,
			Date end) {
		DetachedCriteria patientIds = DetachedCriteria.forClass(Patient.class)
				.add(Restrictions.eq("provider.id", providerId)).setProjection(Projections.id());
		return new CriteriaQuery().add(Subqueries.propertyIn("patient.id", patientIds),
				Restrictions.between("abstractionDate", start, end));
	}
}
