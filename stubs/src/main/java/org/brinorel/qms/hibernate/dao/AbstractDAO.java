// Stand-in for the host's QMS Hibernate layer: the generic finder all DAOs share.
package org.brinorel.qms.hibernate.dao;

import java.util.List;

import org.brinorel.cart.dao.Activator;
import org.brinorel.qms.hibernate.HibernateException;
import org.hibernate.Criteria;
import org.hibernate.Session;

/**
 * One short session per call; the entities fetch eagerly, so the results can be navigated afterwards.
 */
public abstract class AbstractDAO<T> {

	private final Class<T> type;

	protected AbstractDAO(Class<T> type) {
		this.type = type;
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<T> find(CriteriaQuery query) throws HibernateException {
		try (Session session = Activator.getDefault().getSessionFactory().openSession()) {
			Criteria criteria = query.applyTo(session.createCriteria(type));
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			return criteria.list();
		} catch (RuntimeException e) {
			throw new HibernateException("Cannot find " + type.getSimpleName() + ": " + e.getMessage(), e);
		}
	}

	/** The entity with that id, or null. */
	public T find(String id) throws HibernateException {
		if (id == null) {
			return null;
		}
		try (Session session = Activator.getDefault().getSessionFactory().openSession()) {
			return session.get(type, id);
		} catch (RuntimeException e) {
			throw new HibernateException("Cannot find " + type.getSimpleName() + " " + id + ": " + e.getMessage(), e);
		}
	}
}
