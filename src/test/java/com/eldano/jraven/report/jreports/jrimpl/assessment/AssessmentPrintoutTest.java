/*
 * Checks the data source that prints one assessment, and the one that lists its validation errors.
 * Each source is read with ReportTestSupport.rows and flattened into pipe-joined strings, so a
 * whole row compares as one string and dates as minute-precision text. assertPrintout reads the
 * same assessment twice, once for the item columns and once for the header columns, and requires
 * the header to be identical on every row. The error test feeds a set of validation errors in and
 * checks their order, severity labels and the assessment columns attached to each.
 */
package com.eldano.jraven.report.jreports.jrimpl.assessment;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRDataSource;

import org.brinorel.cart.report.ReportTestSupport;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.junit.Test;

/** The print-out of one assessment and of its validation errors, over the shared test database. */
public class AssessmentPrintoutTest {

	/**
	 * Columns that change from one printed item to the next.
	 */
	private static final String[] ROW = { "category", "qcode", "value", "type", "signature_type", "copyright" };
	/**
	 * Columns that the assertions expect to repeat unchanged on every row of one assessment.
	 */
	private static final String[] HEADER = { "patient_name", "facility_info", "assessment_type", "version",
			"correction_number", "assessment_ref_date", "Z0100A", "admit_date" };

	/** Each row as "field|field|...", dates as yyyy-MM-dd HH:mm. */
	private static List<String> lines(JRDataSource source, String... fields) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (Map<String, Object> row : ReportTestSupport.rows(source, fields)) {
			StringBuilder sb = new StringBuilder();
			for (String field : fields) {
				Object v = row.get(field);
				// A null value prints as "null" through StringBuilder.append(Object), while an
				// empty string prints as nothing; so "A0600A|" below means an empty value and
				// "|null" a missing one.
				sb.append(sb.length() == 0 ? "" : "|")
						.append(v instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(v) : v);
			}
			lines.add(sb.toString());
		}
		return lines;
	}

	/** Asserts the rows of that assessment, and that each carries the header. */
	private static void assertPrintout(String topicId, String signatures, String header, String... rows)
			throws Exception {
		// rows reads the source with next() until it runs out, so the header pass below builds a
		// second source with the same parameters.
		assertEquals(Arrays.asList(rows), lines(new AssessmentJRDataSource(
				ReportTestSupport.params("topic_id", topicId, "signatureCountStr", signatures)), ROW));
		List<String> headers = lines(new AssessmentJRDataSource(
				ReportTestSupport.params("topic_id", topicId, "signatureCountStr", signatures)), HEADER);
		// Checking the count first means an extra or missing header row fails even though every
		// line compared is equal.
		assertEquals(rows.length, headers.size());
		for (String line : headers) {
			assertEquals(header, line);
		}
	}

	@Test
	public void printsFacilityResidentReasonClinicalAndSignatureRows() throws Exception {
		String fac = "Facility Information|", res = "Resident Information|", x = "|1|0|null";
		// A signature count of "2" yields the two closing signature rows, each with a single-space
		// value, type 3 and signature_type 1.
		assertPrintout("T1", "2",
				"Smith, Annie B|Sunny Acres Old (FAC01) - MD|MDS 3.0 Admission|3.0|0|2024-02-09|RUG1|2024-01-20 00:00",
				fac + "FAC_NAME|Sunny Acres Old" + x,
				fac + "FAC_CITY|Baltimore" + x,
				res + "A0500A|Annie" + x,
				res + "A0500C|Smith" + x,
				res + "A0600A|" + x,
				res + "A0800|Female" + x,
				res + "A0900_SUBMIT|1" + x,
				res + "A0900|03-15-1940" + x,
				"Type of Assessment|A0310A|01 Admission assessment" + x,
				"Section A: Identification Information|A0050|Add new record" + x,
				"Section B: Hearing, Speech, and Vision|B0100|No" + x,
				"Section I: Active Diagnoses|||14|0|I_INFO: Diagnoses in the last 7 days",
				"Section I: Active Diagnoses|I0020A|Medically complex conditions" + x,
				"Section I: Active Diagnoses|I0100|Cancer" + x,
				"Section I: Active Diagnoses|I8000|E11.9" + x,
				"Section Z: Assessment Administration|Z0400||2|0|null",
				"zzzzz1|XXXXX| |3|1|null",
				"zzzzz2|XXXXX| |3|1|null");
	}

	@Test
	public void inactivationHasNoReasonRowsMds2HasItsOwnBadSignatureCountNoneAndAFailureIsReported() throws Exception {
		String x = "|1|0|null";
		// With the non-numeric count "abc" no signature rows appear, and the header's reference
		// date and Z0100A are empty.
		assertPrintout("T7", "abc",
				"Smith, Ann B|Sunny Acres (East) - Wing B (FAC01) - MD|MDS 3.0 Quarterly|3.0|0|||2024-01-20 00:00",
				"Section A: Identification Information|A0050|Inactivate existing record" + x,
				"Section I: Active Diagnoses|||14|0|I_INFO: Diagnoses in the last 7 days",
				"Section Z: Assessment Administration|Z0400||2|0|null");
		// A count of "0" also gives no signature rows; this assessment is version 2.0 with
		// correction number 1.
		assertPrintout("T8", "0",
				"Adams, Bob|Sunny Acres (East) - Wing B (FAC01) - MD|MDS 2.0 Admission|2.0|1|2010-04-25||2010-04-20 00:00",
				"Reasons for Assessment|AA8a|1 Admission assessment" + x,
				"Section B: Cognitive Patterns|B1|No" + x,
				"Section AA: Signatures|AA9||2|0|null");
		// a birth date kept without its submit code fails after the first resident row
		ReportTestSupport.assertFails(new AssessmentJRDataSource(ReportTestSupport.params("topic_id", "T9")));
	}

	@Test
	public void errorRowsCarrySeverityTextAndAssessment() throws Exception {
		// The expected output runs from severity 2 down to 0, whatever the order in which the
		// errors were added.
		TreeSet<ValidationError> errors = new TreeSet<ValidationError>();
		errors.add(new ValidationError(0, 3, "I0100", "Check the diagnosis"));
		errors.add(new ValidationError(2, 1, "A0310A", "Missing reason"));
		errors.add(new ValidationError(1, 2, "B0100", "Unusual value"));
		// This source's topic key is upper-case "TOPIC_ID", unlike the print-out's "topic_id".
		AssessmentErrorJRDataSource source = new AssessmentErrorJRDataSource(ReportTestSupport.params("TOPIC_ID", "T1"));
		source.setValidationErrors(errors);
		// The columns of assessment T1 that every error row carries.
		String t1 = "|MDS 3.0 Admission|2024-02-10 09:00|2024-01-20 00:00|Smith";
		// Severity 2 prints as Error, 1 as Warning and 0 as Informational; the arguments map as
		// (severity, number, qcode, message).
		assertEquals(Arrays.asList(
				"Error|2|Missing reason|A0310A|1" + t1,
				"Warning|1|Unusual value|B0100|2" + t1,
				"Informational|0|Check the diagnosis|I0100|3" + t1),
				lines(source, "print_severity", "RAE_SEVERITY", "RAE_ERROR_MESSAGE", "RAE_QCODE", "RAE_ERROR_NUMBER",
						"name", "abstraction_date", "admit_date", "last_name"));
	}
}
