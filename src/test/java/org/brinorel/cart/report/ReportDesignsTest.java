/*
 * Checks the report designs in two ways. The first builds a model with the parameters the dialogs
 * set and a live data source, then has the shared MultipleReportDialog render it to a PDF under
 * target/reports. It pulls the text out with the external pdftotext tool and looks for header and
 * row lines. The second compiles each jrxml from the classpath with JasperReports, fills it from
 * the matching JRDataSourceProvider with no parameters and expects exactly one page. Design names
 * and source classes are paired by position (employee with User, provider with Provider, resident
 * with Patient).
 */
package org.brinorel.cart.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldano.jraven.report.jreports.jrimpl.AssessmentDataEntryByStatusJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.AssessmentDataEntryByStatusJRDataSourceProvider;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingAssessmentJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingAssessmentJRDataSourceProvider;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingPatientJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingPatientJRDataSourceProvider;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingProviderJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingProviderJRDataSourceProvider;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingUserJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingUserJRDataSourceProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;

import org.brinorel.qms.report.ui.dialog.MultipleReportDialog;
import org.brinorel.qms.report.ui.views.ReportViewerModel;
import org.junit.Test;

/**
 * Each report design, filled by the host's report view from its data source, shows the whole rows and the
 * dialog's parameters.
 */
public class ReportDesignsTest {

	/**
	 * The header the event designs print from dateHeader and requestedUser, on two separate lines
	 * of the extracted text.
	 */
	private static final String MARCH = "Event Date: 03-01-2024 thru 03-31-2024\nRequested By: admin";

	/** Fills the design into target/reports/X.pdf and returns the PDF's text, its lines' runs of spaces made one. */
	private static String fill(String design, Map<String, String> params, JRDataSource source) throws Exception {
		// The old PDF is removed first, so text from an earlier run cannot satisfy the assertions.
		File pdf = new File("target/reports/" + design + ".pdf");
		pdf.delete();
		ReportViewerModel model = new ReportViewerModel();
		model.setParameterMap(params);
		// The compiled .jasper inside the report plugin, addressed by a platform URL; the second
		// test compiles the jrxml from the classpath instead.
		model.setCompleteReportName("platform:/plugin/org.brinorel.cart.report/reports/" + design + ".jasper");
		model.setJrDataSource(source);
		MultipleReportDialog dialog = MultipleReportDialog.getReportDialog();
		dialog.setReportModel(model);
		// Opening the dialog renders the model into the PDF that pdftotext reads next.
		dialog.open();
		// -layout keeps each row's columns on one line, "-" sends the text to standard output, and
		// the merged error stream means that if no PDF was written the tool's message becomes the
		// text, so the assertions fail.
		Process process = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").redirectErrorStream(true)
				.start();
		// The output is read to its end before waitFor, so the child process cannot stall on a
		// full pipe.
		String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		// Collapsing runs of spaces lets a laid-out row such as "Adams, Bob      222-22-2222"
		// match "Adams, Bob 222-22-2222".
		return text.replaceAll(" +", " ");
	}

	private static void assertShows(String text, String... values) {
		for (String value : values) {
			// The failure message includes the whole extracted text to show what the design
			// printed.
			assertTrue(value + " missing from:\n" + text, text.contains(value));
		}
	}

	private static Map<String, String> march() {
		// Adds dateHeader and requestedUser, which the dialog would normally set and the designs
		// print, to the dates the source reads.
		return ReportTestSupport.params("start_date", "03-01-2024", "end_date", "03-31-2024", "dateHeader",
				"03-01-2024 thru 03-31-2024", "requestedUser", "admin");
	}

	@Test
	public void eachDesignShowsItsSourcesRowsAndTheDialogsParameters() throws Exception {
		// One map serves as both the report's parameters and the source's parameters; providerId
		// is the printed label, while provider_id is what the source filters on.
		Map<String, String> status = ReportTestSupport.params("provider_id", "P1", "start_date", "02-01-2024",
				"end_date", "02-29-2024", "assessmentStatus", "Complete, Exported", "dateHeader",
				"02-01-2024 thru 02-29-2024", "providerId", "Sunny Acres (East) - Wing B (FAC01) - MD",
				"requestedUser", "nurse");
		// The design prints each date as MM/dd/yyyy HH:mm, for example 02/20/2024 10:00.
		assertShows(fill("status_report", status, new AssessmentDataEntryByStatusJRDataSource(status)),
				"Facility: Sunny Acres (East) - Wing B (FAC01) - MD", "Data Entry Date: 02-01-2024 thru 02-29-2024",
				"Requested By: nurse",
				"Adams, Bob 222-22-2222 Male 07-1935 MDS 3.0 Quarterly 02/20/2024 10:00 admin",
				"Smith, Annie B 111-11-1111 Female 03-15-1940 MDS 3.0 Admission 02/10/2024 09:00 nurse",
				"Young, Carl C 333-33-3333 Male 1950 MDS 3.0 Quarterly 02/29/2024 23:00 nurse");
		assertShows(fill("event_tracking_assessment", march(), new EventTrackingAssessmentJRDataSource(march())),
				MARCH,
				"Modify Assessment 03/02/2024 10:00 nurse Smith Ann 111-11-1111 MDS 3.0 Admission 02/10/2024 09:00",
				"Delete Assessment 03/03/2024 10:00 admin Gone Eve 999-99-9999 MDS 3.0 Discharge 01/31/2024 08:00");
		// The employee design is paired with the user source.
		assertShows(fill("event_tracking_employee", march(), new EventTrackingUserJRDataSource(march())), MARCH,
				"Add User 03/08/2024 10:00 admin nurse", "Delete User 03/31/2024 23:59 admin olduser");
		assertShows(fill("event_tracking_provider", march(), new EventTrackingProviderJRDataSource(march())), MARCH,
				"Modify Facility 03/06/2024 10:00 admin Sunny Acres (East) - Wing B Baltimore MD 21201 FAC01",
				"Delete Facility 03/07/2024 10:00 admin Closed Manor Dover DE 19901 FAC09");
		assertShows(fill("event_tracking_resident", march(), new EventTrackingPatientJRDataSource(march())), MARCH,
				"Add Resident 03/04/2024 10:00 nurse Smith Ann 111-11-1111 03/15/1940 N",
				"Delete Resident 03/05/2024 10:00 admin Gone Eve 999-99-9999 12/25/1945 N");
	}

	/** A report designer compiles each design, fills it from its provider's source (no parameters) and disposes it. */
	@Test
	public void aReportDesignerFillsEachDesignFromItsProvider() throws Exception {
		String[] designs = { "status_report", "event_tracking_assessment", "event_tracking_employee",
				"event_tracking_provider", "event_tracking_resident" };
		// Providers are kept in the same order as the designs they fill.
		JRDataSourceProvider[] providers = { new AssessmentDataEntryByStatusJRDataSourceProvider(),
				new EventTrackingAssessmentJRDataSourceProvider(), new EventTrackingUserJRDataSourceProvider(),
				new EventTrackingProviderJRDataSourceProvider(), new EventTrackingPatientJRDataSourceProvider() };
		for (int i = 0; i < designs.length; i++) {
			JasperReport report = JasperCompileManager
					.compileReport(getClass().getResourceAsStream("/reports/" + designs[i] + ".jrxml"));
			// The provider builds its source from the compiled report alone, with no parameters.
			JRDataSource source = providers[i].create(report);
			// The design name is the failure message; an empty parameter map means the design must
			// still lay out onto exactly one page.
			assertEquals(designs[i], 1,
					JasperFillManager.fillReport(report, new HashMap<String, Object>(), source).getPages().size());
			// Each source goes back to its own provider before the next design is compiled.
			providers[i].dispose(source);
		}
	}
}
