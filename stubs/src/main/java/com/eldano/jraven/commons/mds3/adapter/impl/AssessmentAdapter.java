// Stand-in for the host's MDS 3.0 assessment adapter: one data model for every 3.x assessment.
package com.eldano.jraven.commons.mds3.adapter.impl;

import com.eldano.jraven.commons.impl.AbstractAssessmentAdapter;

import org.apache.commons.lang.StringUtils;

public class AssessmentAdapter extends AbstractAssessmentAdapter {

	@Override
	protected String getTopicModelResource(String name, String version) {
		return StringUtils.startsWith(version, "3") ? "models/mds3_topic.xml" : null;
	}
}
