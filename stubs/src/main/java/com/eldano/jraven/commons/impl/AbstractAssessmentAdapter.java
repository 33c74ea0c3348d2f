// Stand-in for the host's jRAVEN assessment adapter: finds assessments and their data models.
package com.eldano.jraven.commons.impl;

import org.brinorel.cart.dao.TopicDAO;
import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.qms.datamodel.ModelLoader;
import org.brinorel.qms.hibernate.HibernateException;

public abstract class AbstractAssessmentAdapter {

	public Topic find(String id) throws HibernateException {
		return new TopicDAO().find(id);
	}

	public boolean isCorrection(Topic topic) {
		return topic.getCorrectionNumber() > 0;
	}

	/**
	 * The data model of the assessment's name and version, or null when this
	 * adapter has none for it.
	 */
	public org.brinorel.qms.topic.Topic getTopicModel(Topic topic) {
		String resource = getTopicModelResource(topic.getName(), topic.getVersion());
		return resource == null ? null : new org.brinorel.qms.topic.Topic(ModelLoader.load(resource));
	}

	/**
	 * The class path resource of the data model, or null.
	 */
	protected abstract String getTopicModelResource(String name, String version);
}
