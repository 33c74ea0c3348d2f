// Stand-in for the host's CART data layer: reads table column names from Hibernate's mapping.
package org.brinorel.cart.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brinorel.qms.hibernate.HibernateException;
import org.hibernate.Hibernate;
import org.hibernate.persister.entity.AbstractEntityPersister;

public class AssessmentHistoryDAO {

	/**
	 * The columns of the table the pojo's entity is mapped to: identifier, properties and many-to-one keys, but no
	 * collections (in the case they are mapped with, so compare them ignoring case).
	 */
	@SuppressWarnings("deprecation")
	public String[] getDatabaseColumnNames(Object pojo) throws HibernateException {
		if (pojo == null) {
			throw new HibernateException("No entity given");
		}
		AbstractEntityPersister persister;
		try {
			persister = (AbstractEntityPersister) Activator.getDefault().getSessionFactory()
					.getClassMetadata(Hibernate.getClass(pojo));
		} catch (RuntimeException e) {
			throw new HibernateException("Not a mapped entity: " + pojo.getClass().getName(), e);
		}
		List<String> columns = new ArrayList<String>(Arrays.asList(persister.getIdentifierColumnNames()));
		String[] properties = persister.getPropertyNames();
		for (int i = 0; i < properties.length; i++) {
			if (!persister.getPropertyTypes()[i].isCollectionType()) {
				columns.addAll(Arrays.asList(persister.getPropertyColumnNames(i)));
			}
		}
		return columns.toArray(new String[0]);
	}
}
