// Stand-in for the host's QMS data model: one question (item) of a category.
package org.brinorel.qms.datamodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Question {

	private final String name;
	private final String shortdescription;
	private final String description;
	private final Display displayType;
	private final ExportType export;
	private final boolean hidden;
	private final EList<Answer> answer = new BasicEList<Answer>();

	public Question(String name, String shortdescription, String description,
		Display displayType, ExportType export, boolean hidden) {
		this.name = name;
		this.shortdescription = shortdescription;
		this.description = description;
		this.displayType = displayType;
		this.export = export;
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public String getDescription() {
		return description;
	}

	public Display getDisplayType() {
		return displayType;
	}

	public ExportType getExport() {
		return export;
	}

	public boolean isHidden() {
		return hidden;
	}

	public EList<Answer> getAnswer() {
		return answer;
	}
}
