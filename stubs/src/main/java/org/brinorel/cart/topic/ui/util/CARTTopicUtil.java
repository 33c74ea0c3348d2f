// Stand-in for the host's CART topic helpers: wraps an assessment in a topic request.
package org.brinorel.cart.topic.ui.util;

import com.eldano.jraven.topic.JRAVENTopicRequest;

import org.brinorel.cart.dao.dt.Topic;

public final class CARTTopicUtil {

	private CARTTopicUtil() {
	}

	/**
	 * A request for the given assessment, or null when there is none.
	 */
	public static JRAVENTopicRequest createJRAVENTopicRequest(Topic topic) {
		return topic == null ? null : new JRAVENTopicRequest(topic);
	}
}
