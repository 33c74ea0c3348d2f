// Stand-in for the host's QMS data model: a named list of categories.
package org.brinorel.qms.datamodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Model {

	private final String name;
	private final EList<Category> category = new BasicEList<Category>();

	public Model(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public EList<Category> getCategory() {
		return category;
	}
}
