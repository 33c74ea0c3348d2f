// Stand-in for the host's jRAVEN metadata: provider model question names, index-aligned with ProviderMap.
package com.eldano.jraven.dao.metadata;

public class ProviderMetaData {

	public static final String[] formFieldNames = { "FAC_NAME", "FAC_ID", "FAC_STATE", "FAC_CITY", "FAC_ZIP" };
}
