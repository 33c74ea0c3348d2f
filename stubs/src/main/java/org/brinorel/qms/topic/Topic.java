// Stand-in for the host's QMS runtime topic: the data model of one assessment type.
package org.brinorel.qms.topic;

import org.brinorel.qms.datamodel.Model;

public class Topic {

	private final Model model;

	public Topic(Model model) {
		this.model = model;
	}

	public Model getModel() {
		return model;
	}
}
