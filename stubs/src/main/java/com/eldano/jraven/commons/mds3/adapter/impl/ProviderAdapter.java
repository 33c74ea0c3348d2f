// Stand-in for the host's MDS 3.0 provider adapter: provider look-ups and the facility data model.
package com.eldano.jraven.commons.mds3.adapter.impl;

import com.eldano.qutf.admin.text.provider.ProviderFormat;

import java.util.Arrays;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.brinorel.cart.dao.ProviderDAO;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.qms.datamodel.Model;
import org.brinorel.qms.datamodel.ModelLoader;
import org.brinorel.qms.hibernate.HibernateException;
import org.brinorel.qms.hibernate.SearchException;
import org.brinorel.qms.hibernate.dao.CriteriaQuery;

public class ProviderAdapter {

	/**
	 * The providers with exactly that name, facility id and state code.
	 */
	public List<Provider> findProviderByProviderInfo(String name, String facId, String stateCd)
		throws HibernateException {
		CriteriaQuery query = new CriteriaQuery();
		query.add(Restrictions.eq("facilityName", name), Restrictions.eq("facilityId", facId),
			Restrictions.eq("facilityStateCode", stateCd));
		return new ProviderDAO().find(query);
	}

	/**
	 * Every provider formatted by ProviderFormat, sorted.
	 */
	public String[] getFormattedProviderInfo() throws SearchException {
		List<Provider> providers;
		try {
			providers = new ProviderDAO().find(new CriteriaQuery());
		}
		catch (HibernateException e) {
			throw new SearchException("Unable to list the providers.", e);
		}
		ProviderFormat pf = new ProviderFormat();
		String[] formatted = new String[providers.size()];
		for (int i = 0; i < formatted.length; i++) {
			formatted[i] = pf.format(providers.get(i));
		}
		Arrays.sort(formatted);
		return formatted;
	}

	public Model getProviderModel() {
		return ModelLoader.load("models/provider.xml");
	}
}
