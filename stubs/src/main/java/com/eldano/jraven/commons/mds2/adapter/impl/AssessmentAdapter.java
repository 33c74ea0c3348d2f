// Stand-in for the host's MDS 2.0 assessment adapter: one data model for every 2.x assessment.
package com.eldano.jraven.commons.mds2.adapter.impl;

import com.eldano.jraven.commons.impl.AbstractAssessmentAdapter;

import org.apache.commons.lang.StringUtils;

public class AssessmentAdapter extends AbstractAssessmentAdapter {

	@Override
	protected String getTopicModelResource(String name, String version) {
		return StringUtils.startsWith(version, "2") ? "models/mds2_topic.xml" : null;
	}
}
