// Stand-in for the host's CART data layer: finds User entities.
package org.brinorel.cart.dao;

import org.brinorel.cart.dao.dt.User;
import org.brinorel.qms.hibernate.dao.AbstractDAO;

public class UserDAO extends AbstractDAO<User> {

	public UserDAO() {
		super(User.class);
	}
}
