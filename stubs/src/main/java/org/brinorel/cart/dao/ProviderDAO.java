// Stand-in for the host's CART data layer: finds Provider entities.
package org.brinorel.cart.dao;

import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.qms.hibernate.dao.AbstractDAO;

public class ProviderDAO extends AbstractDAO<Provider> {

	public ProviderDAO() {
		super(Provider.class);
	}
}
