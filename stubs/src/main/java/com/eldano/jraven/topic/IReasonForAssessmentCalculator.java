// Stand-in for the host's jRAVEN reason-for-assessment calculator: per MDS version.
package com.eldano.jraven.topic;

import org.brinorel.cart.dao.dt.Topic;

public interface IReasonForAssessmentCalculator {

	/**
	 * Whether the assessment is an inactivation record.
	 */
	boolean isInactivation(Topic topic);
}
