// Stand-in for the host's QMS Hibernate layer: restrictions and orders kept apart from any session.
package org.brinorel.qms.hibernate.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public class CriteriaQuery {

	private final List<Criterion> criteria = new ArrayList<Criterion>();
	private final List<Order> orders = new ArrayList<Order>();

	public CriteriaQuery add(Criterion... criterion) {
		criteria.addAll(Arrays.asList(criterion));
		return this;
	}

	public CriteriaQuery add(Order... order) {
		orders.addAll(Arrays.asList(order));
		return this;
	}

	/** Adds the restrictions, then the orders, to a Criteria of the DAO's entity. */
	public Criteria applyTo(Criteria target) {
		for (Criterion criterion : criteria) {
			target.add(criterion);
		}
		for (Order order : orders) {
			target.addOrder(order);
		}
		return target;
	}
}
