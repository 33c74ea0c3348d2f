// Stand-in for the host's QMS form validator factory.
package org.brinorel.qms.form.validation;

public final class FormValidatorFactory {

	private FormValidatorFactory() {
	}

	public static FormValidator createValidator() {
		return new FormValidator();
	}
}
