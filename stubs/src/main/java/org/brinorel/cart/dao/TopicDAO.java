// Stand-in for the host's CART data layer: finds Topic entities.
package org.brinorel.cart.dao;

import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.qms.hibernate.dao.AbstractDAO;

public class TopicDAO extends AbstractDAO<Topic> {

	public TopicDAO() {
		super(Topic.class);
	}
}
