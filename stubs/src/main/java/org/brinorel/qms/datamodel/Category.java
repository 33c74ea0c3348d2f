// Stand-in for the host's QMS data model: a category (section) of questions.
package org.brinorel.qms.datamodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Category {

	private final String description;
	private final boolean hidden;
	private final EList<Question> question = new BasicEList<Question>();

	public Category(String description, boolean hidden) {
		this.description = description;
		this.hidden = hidden;
	}

	public String getDescription() {
		return description;
	}

	public boolean isHidden() {
		return hidden;
	}

	public EList<Question> getQuestion() {
		return question;
	}
}
