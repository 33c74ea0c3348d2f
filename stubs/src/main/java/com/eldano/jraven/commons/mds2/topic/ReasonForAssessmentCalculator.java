// Stand-in for the host's MDS 2.0 reason-for-assessment calculator: AA8a = 0 is an inactivation.
package com.eldano.jraven.commons.mds2.topic;

import com.eldano.jraven.topic.IReasonForAssessmentCalculator;

import org.apache.commons.lang.StringUtils;
import org.brinorel.cart.dao.dt.Topic;

public class ReasonForAssessmentCalculator implements IReasonForAssessmentCalculator {

	/**
	 * The stand-in's choice: MDS 2.0 has no A0050, so a primary reason for
	 * assessment (AA8a) of "0" marks an inactivation.
	 */
	public boolean isInactivation(Topic topic) {
		return StringUtils.equals("0", StringUtils.trim(topic.getAnswerValue("AA8a")));
	}
}
