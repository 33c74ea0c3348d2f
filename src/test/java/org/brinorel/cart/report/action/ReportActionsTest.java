/*
 * Checks that each menu action opens its dialog only for permitted users. start logs a user in,
 * finds the action whose label matches among CARTApplication.readActions, and runs it through
 * ReportTestSupport.drive. It passes no steps, so any dialog that appears is closed at once, and
 * it returns the titles seen. An empty list means no dialog opened.
 */
package org.brinorel.cart.report.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.brinorel.cart.CARTApplication;
import org.brinorel.cart.report.ReportTestSupport;
import org.junit.Test;

/** Each menu action, started as the host starts it, opens its dialog only for a user with the permission. */
public class ReportActionsTest {

	private static final String STATUS = "Assessment Data Entry - By Status";
	private static final String EVENTS = "Event Tracking";

	private List<String> start(String user, String label) throws Exception {
		ReportTestSupport.login(user);
		for (String[] action : CARTApplication.readActions()) {
			// Each entry's second element is matched against the label, and its first is passed to
			// runAction as the action's id.
			if (action[1].equals(label)) {
				return ReportTestSupport.drive(() -> CARTApplication.runAction(ReportTestSupport.window(), action[0], label));
			}
		}
		throw new AssertionError("plugin.xml declares no action " + label);
	}

	@Test
	public void statusReportNeedsApplicationPermission() throws Exception {
		assertTrue(start("admin", STATUS).contains(STATUS));
		assertTrue(start("nurse", STATUS).contains(STATUS));
		// guest and a logged-out session both get no dialog for the status report.
		assertEquals(Collections.emptyList(), start("guest", STATUS));
		assertEquals(Collections.emptyList(), start(null, STATUS));
	}

	@Test
	public void eventTrackingNeedsSystemAdministrator() throws Exception {
		assertTrue(start("admin", EVENTS).contains(EVENTS));
		// nurse may open the status report but not event tracking.
		assertEquals(Collections.emptyList(), start("nurse", EVENTS));
		assertEquals(Collections.emptyList(), start(null, EVENTS));
	}
}
