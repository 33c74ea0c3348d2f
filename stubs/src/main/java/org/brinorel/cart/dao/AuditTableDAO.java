// Stand-in for the host's CART data layer: finds AuditTable entities.
package org.brinorel.cart.dao;

import org.brinorel.cart.dao.dt.AuditTable;
import org.brinorel.qms.hibernate.dao.AbstractDAO;

public class AuditTableDAO extends AbstractDAO<AuditTable> {

	public AuditTableDAO() {
		super(AuditTable.class);
	}
}
