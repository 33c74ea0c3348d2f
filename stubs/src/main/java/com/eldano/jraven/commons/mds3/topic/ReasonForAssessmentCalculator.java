// Stand-in for the host's MDS 3.0 reason-for-assessment calculator: A0050 = 3 is an inactivation.
package com.eldano.jraven.commons.mds3.topic;

import com.eldano.jraven.topic.IReasonForAssessmentCalculator;

import org.apache.commons.lang.StringUtils;
import org.brinorel.cart.dao.dt.Topic;

public class ReasonForAssessmentCalculator implements IReasonForAssessmentCalculator {

	/**
	 * A0050 (type of record): 1 add, 2 modify, 3 inactivate.
	 */
	public boolean isInactivation(Topic topic) {
		return StringUtils.equals("3", StringUtils.trim(topic.getAnswerValue("A0050")));
	}
}
