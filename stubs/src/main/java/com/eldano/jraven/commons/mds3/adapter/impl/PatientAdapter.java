// Stand-in for the host's MDS 3.0 patient adapter: the resident data model.
package com.eldano.jraven.commons.mds3.adapter.impl;

import org.brinorel.qms.datamodel.Model;
import org.brinorel.qms.datamodel.ModelLoader;

public class PatientAdapter {

	public Model getPatientModel() {
		return ModelLoader.load("models/patient.xml");
	}
}
