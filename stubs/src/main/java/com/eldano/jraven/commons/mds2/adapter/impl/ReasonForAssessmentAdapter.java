// Stand-in for the host's MDS 2.0 reason-for-assessment adapter: the AA8 questions.
package com.eldano.jraven.commons.mds2.adapter.impl;

import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.qms.datamodel.Model;
import org.brinorel.qms.datamodel.ModelLoader;

public class ReasonForAssessmentAdapter {

	/**
	 * The reason-for-assessment model; the same for every MDS 2.0 assessment.
	 */
	public Model getAssessmentWizardModel(Topic topic) {
		return ModelLoader.load("models/mds2_rfa.xml");
	}
}
