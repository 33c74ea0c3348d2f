// Stand-in for the host's assessment print-out: prints the rows of the two print-out data sources.
package com.eldano.jraven.report.example;

import com.eldano.jraven.report.jreports.jrimpl.assessment.AssessmentErrorJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.assessment.AssessmentJRDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.brinorel.qms.edit.engine.data.ValidationError;

/**
 * Usage: <code>&lt;topicId&gt; &lt;signatureCount&gt; [severity:code:item:message ...]</code>
 * (database from hibernate.properties or -Dhibernate.* flags).
 */
public class AssessmentPrintoutExample {

	public static void main(String[] args) throws JRException {
		if (args.length < 2) {
			System.err.println("Usage: AssessmentPrintoutExample <topicId> <signatureCount> [severity:code:item:message ...]");
			System.exit(2);
		}
		SortedSet<ValidationError> errors = new TreeSet<ValidationError>();
		for (int i = 2; i < args.length; i++) {
			String[] part = args[i].split(":", 4);
			if (part.length < 4) {
				throw new IllegalArgumentException("Not severity:code:item:message: " + args[i]);
			}
			errors.add(new ValidationError(Integer.parseInt(part[0]), Integer.parseInt(part[1]),
				part[2], part[3]));
		}

		Map<String, String> reportMap = new HashMap<String, String>();
		reportMap.put("topic_id", args[0]);
		reportMap.put("signatureCountStr", args[1]);
		System.out.println("Assessment " + args[0] + ":");
		print(new AssessmentJRDataSource(reportMap), "patient_name", "facility_info", "type",
			"category", "qcode", "short_description", "value");

		Map<String, String> errorMap = new HashMap<String, String>();
		errorMap.put("TOPIC_ID", args[0]);
		AssessmentErrorJRDataSource errorSource = new AssessmentErrorJRDataSource(errorMap);
		errorSource.setValidationErrors(errors);
		System.out.println("Validation errors of " + args[0] + ":");
		print(errorSource, "last_name", "name", "print_severity", "RAE_ERROR_NUMBER", "RAE_QCODE",
			"RAE_ERROR_MESSAGE");
	}

	/**
	 * One line a row: the values of the given fields, separated by " | ".
	 */
	private static void print(JRDataSource source, String... names) throws JRException {
		JRDesignField[] fields = new JRDesignField[names.length];
		for (int i = 0; i < names.length; i++) {
			fields[i] = new JRDesignField();
			fields[i].setName(names[i]);
		}
		int rows = 0;
		while (source.next()) {
			StringBuilder line = new StringBuilder();
			for (JRDesignField field : fields) {
				line.append(line.length() == 0 ? "" : " | ").append(source.getFieldValue(field));
			}
			System.out.println(line);
			rows++;
		}
		System.out.println(rows + " row(s)");
	}
}
