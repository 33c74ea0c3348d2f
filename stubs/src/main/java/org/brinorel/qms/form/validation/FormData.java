// Stand-in for the host's QMS form data: one form field's value for the validator.
package org.brinorel.qms.form.validation;

import org.brinorel.qms.expression.engine.data.SingleData;

public class FormData {

	private final SingleData data;

	public FormData(SingleData data) {
		this.data = data;
	}

	public SingleData getData() {
		return data;
	}
}
