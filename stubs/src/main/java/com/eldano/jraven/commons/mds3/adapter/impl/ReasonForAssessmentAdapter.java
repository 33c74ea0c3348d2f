// Stand-in for the host's MDS 3.0 reason-for-assessment adapter: the A0310 questions.
package com.eldano.jraven.commons.mds3.adapter.impl;

import org.brinorel.cart.dao.dt.Topic;
import org.brinorel.qms.datamodel.Model;
import org.brinorel.qms.datamodel.ModelLoader;

public class ReasonForAssessmentAdapter {

	/**
	 * The reason-for-assessment model; the same for every MDS 3.0 assessment.
	 */
	public Model getAssessmentWizardModel(Topic topic) {
		return ModelLoader.load("models/mds3_rfa.xml");
	}
}
