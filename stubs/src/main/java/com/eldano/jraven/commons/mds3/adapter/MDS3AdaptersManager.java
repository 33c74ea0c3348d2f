// Stand-in for the host's MDS 3.0 adapters registry: one adapter of each kind.
package com.eldano.jraven.commons.mds3.adapter;

import com.eldano.jraven.commons.mds3.adapter.impl.AssessmentAdapter;
import com.eldano.jraven.commons.mds3.adapter.impl.PatientAdapter;
import com.eldano.jraven.commons.mds3.adapter.impl.ProviderAdapter;
import com.eldano.jraven.commons.mds3.adapter.impl.ReasonForAssessmentAdapter;

public final class MDS3AdaptersManager {

	private static final AssessmentAdapter ASSESSMENT = new AssessmentAdapter();
	private static final ProviderAdapter PROVIDER = new ProviderAdapter();
	private static final PatientAdapter PATIENT = new PatientAdapter();
	private static final ReasonForAssessmentAdapter RFA = new ReasonForAssessmentAdapter();

	private MDS3AdaptersManager() {
	}

	public static AssessmentAdapter getAssessmentAdapter() {
		return ASSESSMENT;
	}

	public static ProviderAdapter getProviderAdapter() {
		return PROVIDER;
	}

	public static PatientAdapter getPatientAdapter() {
		return PATIENT;
	}

	public static ReasonForAssessmentAdapter getReasonForAssessmentAdapter() {
		return RFA;
	}
}
