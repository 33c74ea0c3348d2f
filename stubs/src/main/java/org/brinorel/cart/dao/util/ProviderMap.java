// Stand-in for the host's CART data layer: provider column names, index-aligned with ProviderMetaData.
package org.brinorel.cart.dao.util;

public class ProviderMap {

	public static final String[] databaseName = { "NAME", "FAC_ID", "STATE_CD", "CITY", "POSTAL" };
}
