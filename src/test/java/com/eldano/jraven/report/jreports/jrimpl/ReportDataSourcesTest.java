/*
 * Checks the exact rows each report data source yields from the shared test database. It covers
 * the status source for one facility, February and two statuses, and the four event-tracking
 * sources for March. Each expected row is an array of values that assertRows pairs with a
 * field-name array by position, turns into maps and compares, in order, with what
 * ReportTestSupport.rows reads from the source. The event-tracking field lists all start with the
 * same four audit columns and then add that table's own columns. A last April case reads the
 * assessment source by hand, expecting exactly one true from next() and then false.
 */
package com.eldano.jraven.report.jreports.jrimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingAssessmentJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingPatientJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingProviderJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingUserJRDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

import org.apache.commons.lang.ArrayUtils;
import org.brinorel.cart.report.ReportTestSupport;
import org.junit.Test;

/** The rows of the status report's and the four event-tracking reports' data sources, from cart-test.sql. */
public class ReportDataSourcesTest {

	/**
	 * The audit columns that the event-tracking sources share; each check appends its table's
	 * columns with ArrayUtils.addAll, and the cast back to String[] works because the joined array
	 * keeps the String[] type of the first array.
	 */
	private static final String[] AUDIT = { "event", "event_name", "at_updated_date", "at_updated_user" };

	/**
	 * Parses a minute-precision time such as "2024-03-02 10:00" in the JVM's default time zone, so
	 * the expected instant matches what the database returns for the same wall-clock time.
	 */
	static Date at(String time) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
	}

	/** The whole rows, in order (an expected Date equals a Timestamp of the same time). */
	private static void assertRows(JRDataSource source, String[] fields, Object[]... values) throws Exception {
		// One map per expected row, pairing fields[i] with row[i]; each row array must hold at
		// least as many values as there are fields, and any extra values are ignored.
		List<Map<String, Object>> expected = new ArrayList<Map<String, Object>>();
		for (Object[] row : values) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < fields.length; i++) {
				map.put(fields[i], row[i]);
			}
			expected.add(map);
		}
		// Comparing lists makes both the count and the order of rows matter, so a missing, extra,
		// duplicated or reordered row fails.
		assertEquals(expected, ReportTestSupport.rows(source, fields));
	}

	/**
	 * The sources take dates as MM-dd-yyyy text; this window spans the whole of March 2024.
	 */
	private static Map<String, String> march() {
		return ReportTestSupport.params("start_date", "03-01-2024", "end_date", "03-31-2024");
	}

	@Test
	public void statusReportListsTheFacilitysAssessmentsOfTheStatusesWithinTheDaysByName() throws Exception {
		// The statuses come as one comma-and-space separated string. The three Adams rows share a
		// name, type and date, and the assertion fixes their relative order. birth_dt is compared
		// as text, which appears here as month-year, full date and year only.
		assertRows(new AssessmentDataEntryByStatusJRDataSource(ReportTestSupport.params("provider_id", "P1",
				"start_date", "02-01-2024", "end_date", "02-29-2024", "assessmentStatus", "Complete, Exported")),
				new String[] { "patient_name", "social_sec_number", "gender", "birth_dt", "name", "abstraction_date",
						"abstractor" },
				new Object[] { "Adams, Bob", "222-22-2222", "Male", "07-1935", "MDS 3.0 Quarterly",
						at("2024-02-20 10:00"), "admin" },
				new Object[] { "Adams, Bob", "555-55-5555", "Male", "02-02-1960", "MDS 3.0 Quarterly",
						at("2024-02-20 10:00"), "nurse" },
				new Object[] { "Adams, Bob", "222-22-2222", "Male", "07-1935", "MDS 3.0 Quarterly",
						at("2024-02-20 10:00"), "nurse" },
				new Object[] { "Smith, Annie B", "111-11-1111", "Female", "03-15-1940", "MDS 3.0 Admission",
						at("2024-02-10 09:00"), "nurse" },
				new Object[] { "Young, Carl C", "333-33-3333", "Male", "1950", "MDS 3.0 Quarterly",
						at("2024-02-29 23:00"), "nurse" });
	}

	@Test
	public void eventTrackingListsTheTablesAuditWithinTheDaysWithEachLiveAndHistoryRecordAndGivesTheRowsBeforeAFailureOnce()
			throws Exception {
		// One Modify event gives two rows with identical audit columns that differ only in
		// abstraction_date; the Delete event gives a single row.
		assertRows(new EventTrackingAssessmentJRDataSource(march()),
				(String[]) ArrayUtils.addAll(AUDIT,
						new String[] { "last_name", "first_name", "social_sec_number", "name", "abstraction_date" }),
				new Object[] { "Modify", "Assessment", at("2024-03-02 10:00"), "nurse", "Smith", "Ann", "111-11-1111",
						"MDS 3.0 Admission", at("2024-02-10 09:00") },
				new Object[] { "Modify", "Assessment", at("2024-03-02 10:00"), "nurse", "Smith", "Ann", "111-11-1111",
						"MDS 3.0 Admission", at("2024-02-01 09:00") },
				new Object[] { "Delete", "Assessment", at("2024-03-03 10:00"), "admin", "Gone", "Eve", "999-99-9999",
						"MDS 3.0 Discharge", at("2024-01-31 08:00") });
		// The Add event again gives two rows, differing only in last_name (Smith and Smyth);
		// birth_dt here is slash-separated text.
		assertRows(new EventTrackingPatientJRDataSource(march()),
				(String[]) ArrayUtils.addAll(AUDIT,
						new String[] { "last_name", "first_name", "social_sec_number", "birth_dt", "hide_resident" }),
				new Object[] { "Add", "Resident", at("2024-03-04 10:00"), "nurse", "Smith", "Ann", "111-11-1111",
						"03/15/1940", "N" },
				new Object[] { "Add", "Resident", at("2024-03-04 10:00"), "nurse", "Smyth", "Ann", "111-11-1111",
						"03/15/1940", "N" },
				new Object[] { "Delete", "Resident", at("2024-03-05 10:00"), "admin", "Gone", "Eve", "999-99-9999",
						"12/25/1945", "N" });
		// The two Modify rows differ only in the facility name; the rest of the address is
		// identical.
		assertRows(new EventTrackingProviderJRDataSource(march()),
				(String[]) ArrayUtils.addAll(AUDIT, new String[] { "name", "city", "state_cd", "postal", "fac_id" }),
				new Object[] { "Modify", "Facility", at("2024-03-06 10:00"), "admin", "Sunny Acres (East) - Wing B",
						"Baltimore", "MD", "21201", "FAC01" },
				new Object[] { "Modify", "Facility", at("2024-03-06 10:00"), "admin", "Sunny Acres", "Baltimore", "MD",
						"21201", "FAC01" },
				new Object[] { "Delete", "Facility", at("2024-03-07 10:00"), "admin", "Closed Manor", "Dover", "DE",
						"19901", "FAC09" });
		// The Delete at 23:59 on the end date is included, so the end date counts through its last
		// minute.
		assertRows(new EventTrackingUserJRDataSource(march()),
				(String[]) ArrayUtils.addAll(AUDIT, new String[] { "user_id" }),
				new Object[] { "Add", "User", at("2024-03-08 10:00"), "admin", "nurse" },
				new Object[] { "Delete", "User", at("2024-03-31 23:59"), "admin", "olduser" });
		// T11 has no resident: the query fails after April's first row, which comes once
		JRDataSource april = new EventTrackingAssessmentJRDataSource(
				ReportTestSupport.params("start_date", "04-01-2024", "end_date", "04-30-2024"));
		assertTrue(april.next());
		assertFalse(april.next());
	}
}
