// Stand-in for the host's QMS data model helpers: the visible categories and questions.
package org.brinorel.qms.topic.util;

import java.util.ArrayList;
import java.util.List;

import org.brinorel.qms.datamodel.Category;
import org.brinorel.qms.datamodel.Question;
import org.brinorel.qms.topic.Topic;

public final class DataModelUtil {

	private DataModelUtil() {
	}

	/**
	 * The categories of the topic's model less those marked hidden.
	 */
	public static List<Category> hideCategories(Topic topic) {
		List<Category> visible = new ArrayList<Category>();
		for (Category c : topic.getModel().getCategory()) {
			if (!c.isHidden()) {
				visible.add(c);
			}
		}
		return visible;
	}

	/**
	 * The questions of the category less those marked hidden.
	 */
	public static List<Question> hideQuestions(Category category) {
		List<Question> visible = new ArrayList<Question>();
		for (Question q : category.getQuestion()) {
			if (!q.isHidden()) {
				visible.add(q);
			}
		}
		return visible;
	}
}
