// Stand-in for the host's jRAVEN topic request: the assessment being worked on.
package com.eldano.jraven.topic;

public class JRAVENTopicRequest {

	private final Object topicPojo;

	public JRAVENTopicRequest(Object topicPojo) {
		this.topicPojo = topicPojo;
	}

	/**
	 * The assessment, an org.brinorel.cart.dao.dt.Topic.
	 */
	public Object getTopicPojo() {
		return topicPojo;
	}
}
