/*
 * Works the status and event-tracking dialogs through ReportTestSupport.drive, with each step
 * finding controls by type and creation order and firing selections as a user would. After OK, the
 * shared MultipleReportDialog's model must name the right compiled design, source class and
 * parameter map, and the PDF must exist. When a field is missing, the error box appears, the
 * dialog returns, and no model is set. Each test clears the shared model first, so any model found
 * afterwards came from that run. A separate check covers the topic combo editor on its own shell.
 */
package org.brinorel.cart.report.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import com.eldano.jraven.report.jreports.jrimpl.AssessmentDataEntryByStatusJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingAssessmentJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingPatientJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingProviderJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingUserJRDataSource;

import org.brinorel.cart.dao.Activator;
import org.brinorel.cart.report.ReportTestSupport;
import org.brinorel.qms.report.ui.dialog.MultipleReportDialog;
import org.brinorel.qms.report.ui.views.ReportViewerModel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;
import org.junit.Test;

/**
 * The report dialogs, worked as a user would: OK hands the report view the model of the chosen report and
 * closes; a missing field shows the errors, makes no report and leaves the dialog open.
 */
public class ReportDialogsTest {

	private static final String REPORTS = "platform:/plugin/org.brinorel.cart.report/reports/";
	private static final String STATUS = "Assessment Data Entry - By Status";
	private static final String EVENTS = "Event Tracking";
	private static final String P1 = "Sunny Acres (East) - Wing B (FAC01) - MD";

	/**
	 * Logs in admin, which the expected parameters show as requestedUser, and clears the shared
	 * model so that a later null proves no report was made.
	 */
	private static Shell parent() throws Exception {
		ReportTestSupport.login("admin");
		MultipleReportDialog.getReportDialog().setReportModel(null);
		return ReportTestSupport.window().getShell();
	}

	/**
	 * Runs raw SQL on the Hibernate session's JDBC connection; the status test uses it to rename
	 * the provider table and to rename it back.
	 */
	private static void sql(String statement) {
		try (Session session = Activator.getDefault().getSessionFactory().openSession()) {
			session.doWork(connection -> {
				try (Statement sql = connection.createStatement()) {
					sql.execute(statement);
				}
			});
		}
	}

	private static ReportViewerModel model() {
		return MultipleReportDialog.getReportDialog().getReportModel();
	}

	private static void choose(Shell shell, String item) {
		Combo combo = ReportTestSupport.find(shell, Combo.class).get(0);
		// indexOf gives -1 for an item that is not present, and SWT ignores an out-of-range
		// select. A programmatic select sends no event, so one is fired next for the dialog to
		// react.
		combo.select(Arrays.asList(combo.getItems()).indexOf(item));
		ReportTestSupport.select(combo);
	}

	private static void dates(Shell shell, String from, String to) {
		// The first two Text controls, in creation order, are the from and to dates.
		List<Text> texts = ReportTestSupport.find(shell, Text.class);
		texts.get(0).setText(from);
		texts.get(1).setText(to);
	}

	private static Button button(Shell shell, int index) {
		// The tests press index 0 as OK and index 1 to leave the dialog after an error.
		return ReportTestSupport.find(shell, Button.class).get(index);
	}

	/** OK from the event loop, so that the step returns and the next one gets the error box. */
	private static void okLater(Shell shell) {
		shell.getDisplay().asyncExec(() -> ReportTestSupport.select(button(shell, 0)));
	}

	private static void errorBox(Shell box, String message) {
		// Surrounding the message with newlines makes it match a whole label line, such as "1
		// REPORTS_STATUS is required".
		assertTrue(ReportTestSupport.text(box), ReportTestSupport.text(box).contains("\n" + message + "\n"));
		box.close();
	}

	private static File pdf(String report) {
		// Deleting first makes the later isFile check prove that this run wrote the PDF.
		File pdf = new File("target/reports/" + report + ".pdf");
		pdf.delete();
		return pdf;
	}

	@Test
	public void statusDialogReportsChosenFacilityStatusesAndDatesAndOpensWithoutTheFacilities() throws Exception {
		Shell parent = parent();
		// Each drive call runs this and so opens a fresh dialog on the admin's window.
		Runnable open = () -> new AssessmentDataEntryByStatusDialog(parent, REPORTS + "status_report.jasper", STATUS)
				.open();
		File pdf = pdf("status_report");
		assertEquals(Arrays.asList(STATUS), ReportTestSupport.drive(open, shell -> {
			choose(shell, P1);
			org.eclipse.swt.widgets.List list = ReportTestSupport.find(shell, org.eclipse.swt.widgets.List.class)
					.get(0);
			// Two statuses are picked, which the dialog joins into "Complete, Exported".
			list.setSelection(new String[] { "Complete", "Exported" });
			ReportTestSupport.select(list);
			dates(shell, "02-01-2024", "02-29-2024");
			ReportTestSupport.select(button(shell, 0));
		}));
		assertEquals(REPORTS + "status_report.jasper", model().getCompleteReportName());
		assertEquals(AssessmentDataEntryByStatusJRDataSource.class, model().getJrDataSource().getClass());
		// dateHeader is built as "from thru to", ReportTitle is the dialog's title, and the
		// facility appears twice, as its id and as its label.
		assertEquals(ReportTestSupport.params("provider_id", "P1", "providerId", P1, "requestedUser", "admin",
				"start_date", "02-01-2024", "end_date", "02-29-2024", "ReportTitle", STATUS,
				"assessmentStatus", "Complete, Exported", "dateHeader", "02-01-2024 thru 02-29-2024"),
				model().getParameterMap());
		assertTrue(pdf.isFile());

		MultipleReportDialog.getReportDialog().setReportModel(null);
		// With no statuses chosen, the dialog title appears again after the Errors box closes, and
		// the third step leaves it with the second button.
		assertEquals(Arrays.asList(STATUS, "Errors", STATUS), ReportTestSupport.drive(open, shell -> {
			choose(shell, P1);
			dates(shell, "02-01-2024", "02-29-2024");
			okLater(shell);
		}, box -> errorBox(box, "1 REPORTS_STATUS is required"), shell -> ReportTestSupport.select(button(shell, 1))));
		assertNull(model());

		// With the table renamed the facility list cannot be read, yet the dialog still opens with
		// an empty combo; the finally block restores the table for later tests.
		sql("ALTER TABLE provider RENAME TO provider_gone");
		try {
			assertEquals(Arrays.asList(STATUS), ReportTestSupport.drive(open, shell -> {
				assertEquals(0, ReportTestSupport.find(shell, Combo.class).get(0).getItemCount());
				shell.close();
			}));
		} finally {
			sql("ALTER TABLE provider_gone RENAME TO provider");
		}
	}

	@Test
	public void eventTrackingReportsEachEventFromItsOwnSource() throws Exception {
		Shell parent = parent();
		Runnable open = () -> new EventTrackingDialog(parent, REPORTS + "event_tracking_employee.jasper", EVENTS)
				.open();
		// Each row holds the event label to choose, the source class expected, and the design that
		// should be used.
		Object[][] events = { { "Assessment Data", EventTrackingAssessmentJRDataSource.class, "event_tracking_assessment" },
				{ "User", EventTrackingUserJRDataSource.class, "event_tracking_employee" },
				{ "Facility", EventTrackingProviderJRDataSource.class, "event_tracking_provider" },
				{ "Resident", EventTrackingPatientJRDataSource.class, "event_tracking_resident" } };
		for (Object[] event : events) {
			File pdf = pdf((String) event[2]);
			assertEquals(Arrays.asList(EVENTS), ReportTestSupport.drive(open, shell -> {
				choose(shell, (String) event[0]);
				dates(shell, "03-01-2024", "03-31-2024");
				ReportTestSupport.select(button(shell, 0));
			}));
			// The dialog was opened with the employee design, but the model names the design for
			// the chosen event.
			assertEquals(REPORTS + event[2] + ".jasper", model().getCompleteReportName());
			assertEquals(event[1], model().getJrDataSource().getClass());
			assertTrue(pdf.isFile());
		}
		// After the loop the model holds the last event, Resident, whose label goes in as "event"
		// and which carries no facility parameters.
		assertEquals(ReportTestSupport.params("event", "Resident", "start_date", "03-01-2024", "end_date", "03-31-2024",
				"ReportTitle", EVENTS, "requestedUser", "admin", "dateHeader", "03-01-2024 thru 03-31-2024"),
				model().getParameterMap());

		MultipleReportDialog.getReportDialog().setReportModel(null);
		// An empty from date raises REPORTS_FROM_DATE; the dialog is then seen again and left with
		// the second button.
		assertEquals(Arrays.asList(EVENTS, "Errors", EVENTS), ReportTestSupport.drive(open, shell -> {
			choose(shell, "User");
			dates(shell, "", "03-31-2024");
			okLater(shell);
		}, box -> errorBox(box, "1 REPORTS_FROM_DATE is required"), shell -> ReportTestSupport.select(button(shell, 1))));
		assertNull(model());
	}

	@Test
	public void topicComboListsProjectTopicsAndPassesChoiceOn() {
		Shell shell = new Shell(Display.getDefault());
		try {
			TopicComboBoxEditor editor = new TopicComboBoxEditor();
			editor.create(shell, "Topic", true, null, null);
			Object[] chosen = new Object[1];
			// The listener records the new value of each change event, so the selection below must
			// reach it.
			editor.addListener(event -> chosen[0] = event.getNewValue());
			assertEquals("Topic*", ReportTestSupport.find(shell, Label.class).get(0).getText());
			Combo combo = ReportTestSupport.find(shell, Combo.class).get(0);
			// The combo lists the topics from the test database in this order.
			assertArrayEquals(new String[] { "MDS 3.0 Admission", "MDS 3.0 Quarterly", "MDS 3.0 Annual",
					"MDS 3.0 Discharge", "MDS 2.0 Admission", "MDS 2.0 Quarterly" }, combo.getItems());
			// Index 2 is MDS 3.0 Annual; the fired selection is what passes it to the listener.
			combo.select(2);
			ReportTestSupport.select(combo);
			assertEquals("MDS 3.0 Annual", chosen[0]);
			editor.dispose();
		} finally {
			// The shell is disposed even when an assertion fails, so no stray shell stays open for
			// later tests.
			shell.dispose();
		}
	}
}
