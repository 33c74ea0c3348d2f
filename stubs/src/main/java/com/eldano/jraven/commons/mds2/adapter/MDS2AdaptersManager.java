// Stand-in for the host's MDS 2.0 adapters registry: one adapter of each kind.
package com.eldano.jraven.commons.mds2.adapter;

import com.eldano.jraven.commons.mds2.adapter.impl.AssessmentAdapter;
import com.eldano.jraven.commons.mds2.adapter.impl.ReasonForAssessmentAdapter;

public final class MDS2AdaptersManager {

	private static final AssessmentAdapter ASSESSMENT = new AssessmentAdapter();
	private static final ReasonForAssessmentAdapter RFA = new ReasonForAssessmentAdapter();

	private MDS2AdaptersManager() {
	}

	public static AssessmentAdapter getAssessmentAdapter() {
		return ASSESSMENT;
	}

	public static ReasonForAssessmentAdapter getReasonForAssessmentAdapter() {
		return RFA;
	}
}
