package org.brinorel.cart.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.brinorel.cart.CARTApplication;
import org.brinorel.cart.dao.Activator;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.util.PerspectiveUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Shared by the tests: an in-memory H2 database filled from cart-test.sql, the host's login and window, the rows
 * of a data source, and the SWT driver that works the dialogs from a display timer.
 */
public final class ReportTestSupport {

	static {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database for the JVM's life instead of dropping
		// it when the last connection closes.
		System.setProperty("hibernate.connection.url", "jdbc:h2:mem:cart;DB_CLOSE_DELAY=-1");
		// The schema is created from the mappings, then cart-test.sql fills it. These must be set
		// before the factory is built below.
		System.setProperty("hibernate.hbm2ddl.auto", "create");
		System.setProperty("hibernate.hbm2ddl.import_files", "/cart-test.sql");
		// The tests look for written PDFs under this directory.
		System.setProperty("cart.report.dir", "target/reports");
		// Building the factory here means the schema and data exist before any test runs.
		Activator.getDefault().getSessionFactory();
	}

	private static IWorkbenchWindow window;

	private ReportTestSupport() {
	}

	/** Logs the user in as the host's start does; null logs everybody out. */
	public static void login(String userId) throws Exception {
		// USER is always removed first, so passing null leaves nobody logged in.
		SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId()).removeAttribute("USER");
		if (userId != null) {
			CARTApplication.login(userId);
		}
	}

	public static Map<String, String> params(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		// An odd count throws on the last key. A repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Every row of the source, with the given fields. */
	public static List<Map<String, Object>> rows(JRDataSource source, String... fields) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// This consumes the source; a second call gives no rows.
		while (source.next()) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (String name : fields) {
				// Sources look a field up by name, so a fresh field carrying only the name is
				// enough.
				JRDesignField field = new JRDesignField();
				field.setName(name);
				row.put(name, source.getFieldValue(field));
			}
			rows.add(row);
		}
		return rows;
	}

	/** Asserts that the source reports its failure from next() instead of giving rows (at most 1000). */
	public static void assertFails(JRDataSource source) {
		try {
			// The 1000-row cap keeps a source that never ends from hanging the test. Reaching the
			// cap counts as no failure.
			for (int i = 0; i < 1000 && source.next(); i++) {
			}
		} catch (JRException expected) {
			return;
		}
		throw new AssertionError("no failure reported");
	}

	/** The host's main window, made once. */
	public static IWorkbenchWindow window() {
		// Made on first use and shared by every test in the JVM.
		if (window == null) {
			window = CARTApplication.createWindow(new Shell(Display.getDefault()));
		}
		return window;
	}

	/**
	 * Runs the action (which may open modal dialogs) while a display timer hands each dialog shell that comes up,
	 * the innermost first, to the next step; once the steps are used up it closes what is still open. Returns
	 * the titles of the dialog shells seen, and rethrows what a step threw.
	 */
	@SafeVarargs
	public static List<String> drive(Runnable action, Consumer<Shell>... steps) {
		Display display = Display.getDefault();
		List<String> seen = new ArrayList<String>();
		// One-element arrays let the lambda update these values.
		Throwable[] failure = new Throwable[1];
		int[] next = { 0 };
		// After 60 s the steps stop being used and every dialog is closed, so a stuck dialog
		// cannot block forever.
		long deadline = System.currentTimeMillis() + 60000;
		Runnable[] tick = new Runnable[1];
		tick[0] = () -> {
			Shell shell = innermostDialog(display);
			if (shell != null) {
				seen.add(shell.getText());
				try {
					// Once a step has failed, the remaining dialogs are closed rather than handed
					// on.
					if (next[0] < steps.length && failure[0] == null && System.currentTimeMillis() < deadline) {
						steps[next[0]++].accept(shell);
					} else {
						shell.close();
					}
				} catch (Throwable t) {
					failure[0] = t;
					shell.close();
				}
			}
			// The tick re-arms itself every 300 ms and serves at most one dialog per tick.
			display.timerExec(300, tick[0]);
		};
		display.timerExec(300, tick[0]);
		try {
			action.run();
		} finally {
			// A delay of -1 cancels the pending tick.
			display.timerExec(-1, tick[0]);
		}
		if (failure[0] != null) {
			// A step's exception surfaces as a test failure with the original as its cause.
			throw new AssertionError(failure[0]);
		}
		return seen;
	}

	private static Shell innermostDialog(Display display) {
		for (Shell shell : display.getShells()) {
			// Requiring a parent shell leaves out top-level shells such as the main window.
			if (!shell.isDisposed() && shell.isVisible() && shell.getParent() != null) {
				boolean hasOpenChild = false;
				for (Shell child : shell.getShells()) {
					// A shell with a visible child is skipped, so a message box over a dialog is
					// served first.
					hasOpenChild |= child.isVisible();
				}
				if (!hasOpenChild) {
					return shell;
				}
			}
		}
		return null;
	}

	/** The controls of that type under the composite, in the order they were made. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first: a composite's own match comes before its children's.
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				found.addAll(find((Composite) control, type));
			}
		}
		return found;
	}

	/** All the label texts of a shell, e.g. an error box's message. */
	public static String text(Shell shell) {
		StringBuilder sb = new StringBuilder();
		for (Label label : find(shell, Label.class)) {
			sb.append(label.getText()).append('\n');
		}
		return sb.toString();
	}

	/** Fires a selection on the control, as a click or a choice would. */
	public static void select(Control control) {
		// The Event carries only defaults. The caller sets the control's state first, because
		// firing the event changes nothing.
		control.notifyListeners(SWT.Selection, new Event());
	}
}
