// Stand-in for the host's QMS form validator: blank fields and malformed MM-dd-yyyy dates are errors.
package org.brinorel.qms.form.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.expression.engine.data.DataTypes;
import org.brinorel.qms.expression.engine.data.SingleData;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;

public class FormValidator {

	private static final int ERROR = 2;
	private static final int REQUIRED = 1;
	private static final int INVALID_DATE = 2;
	private static final String DATE_PATTERN = "MM-dd-yyyy";

	/** The errors of the fields, in key order; a field without data is an engine error. */
	public List<ValidationError> validate(Map<String, FormData> fields) throws ExpressionEngineException {
		List<ValidationError> errors = new ArrayList<ValidationError>();
		for (Map.Entry<String, FormData> field : new TreeMap<String, FormData>(fields).entrySet()) {
			String name = field.getKey();
			if (field.getValue() == null || field.getValue().getData() == null) {
				throw new ExpressionEngineException(ExpressionEngineException.Severity.ERROR,
						"No data for " + name);
			}
			SingleData data = field.getValue().getData();
			String value = data.getValue() == null ? "" : data.getValue().trim();
			if (value.isEmpty()) {
				errors.add(new ValidationError(ERROR, REQUIRED, name, name + " is required"));
			} else if (data.getType() == DataTypes.Type.Date && !isDate(value)) {
				errors.add(new ValidationError(ERROR, INVALID_DATE, name,
						name + " is not a valid date (" + DATE_PATTERN + ")"));
			}
		}
		return errors;
	}

	private static boolean isDate(String value) {
		if (!value.matches("\\d{2}-\\d{2}-\\d{4}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setLenient(false);
		try {
			format.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
