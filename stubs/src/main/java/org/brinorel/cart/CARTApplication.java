// Stand-in for the host's CART desktop application: main window, login and a Reports menu from plugin.xml.
package org.brinorel.cart;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.brinorel.cart.dao.UserDAO;
import org.brinorel.cart.dao.dt.User;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.util.PerspectiveUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Opens an SWT shell whose Reports menu lists the actions in plugin.xml, after logging in the user
 * named by the cart.user property; choosing an item creates that action class, passes it a proxy
 * window and runs it.
 */
public class CARTApplication {

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("CART");
		login(System.getProperty("cart.user"));
		IWorkbenchWindow window = createWindow(shell);
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem reports = new MenuItem(bar, SWT.CASCADE);
		reports.setText("&Reports");
		Menu menu = new Menu(shell, SWT.DROP_DOWN);
		reports.setMenu(menu);
		for (String[] action : readActions()) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(action[1]);
			item.addListener(SWT.Selection, e -> runAction(window, action[0], action[1]));
		}
		shell.setSize(800, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/** Puts the user with that id in the session as "USER"; nobody is logged in when there is none. */
	public static User login(String userId) throws Exception {
		User user = userId == null ? null : new UserDAO().find(userId);
		if (user == null) {
			System.err.println("No user logged in: unknown user " + userId);
			return null;
		}
		SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId()).setAttribute("USER", user);
		return user;
	}

	/** The (class, label) pairs of the actions that plugin.xml declares. */
	public static List<String[]> readActions() throws Exception {
		List<String[]> actions = new ArrayList<String[]>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(CARTApplication.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("action");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element action = (Element) nodes.item(i);
			actions.add(new String[] { action.getAttribute("class"), action.getAttribute("label") });
		}
		return actions;
	}

	/** The workbench window handed to the actions: only its shell and workbench answer. */
	public static IWorkbenchWindow createWindow(Shell shell) {
		Object[] window = new Object[1];
		window[0] = Proxy.newProxyInstance(CARTApplication.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class, IWorkbench.class }, (proxy, method, methodArgs) -> {
					switch (method.getName()) {
					case "getShell":
						return shell;
					case "getWorkbench":
					case "getActiveWorkbenchWindow":
						return window[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == methodArgs[0];
					case "toString":
						return "CART window";
					default:
						// Any other window or workbench method throws here, whereas a real Eclipse
						// workbench window implements them.
						throw new UnsupportedOperationException(method.getName());
					}
				});
		return (IWorkbenchWindow) window[0];
	}

	/** Creates the action, hands it the window and runs it as the workbench does. */
	public static void runAction(IWorkbenchWindow window, String className, String label) {
		try {
			IWorkbenchWindowActionDelegate delegate = (IWorkbenchWindowActionDelegate) Class.forName(className)
					.getDeclaredConstructor().newInstance();
			delegate.init(window);
			delegate.run(new Action(label) {
			});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
