// Stand-in for the host's QMS data model: one possible answer of a question.
package org.brinorel.qms.datamodel;

public class Answer {

	private final String name;
	private final String description;

	public Answer(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
