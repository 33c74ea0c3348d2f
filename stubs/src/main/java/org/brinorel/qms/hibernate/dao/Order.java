// Stand-in for the host's QMS Hibernate layer: a sort order of a CriteriaQuery.
package org.brinorel.qms.hibernate.dao;

public class Order extends org.hibernate.criterion.Order {

	private static final long serialVersionUID = 1L;

	protected Order(String propertyName, boolean ascending) {
		super(propertyName, ascending);
	}

	public static Order asc(String propertyName) {
		return new Order(propertyName, true);
	}
}
