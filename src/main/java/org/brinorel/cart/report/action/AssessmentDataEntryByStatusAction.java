/*
 * A workbench menu action that opens the assessment status report dialog for users with
 * application permission. The workbench calls init() to store the window, then run(IAction), which
 * takes the menu text as the title and calls run(). run() checks the logged-in user's permission
 * and then, under a busy cursor, opens the dialog with the compiled status report from the report
 * plugin.
 */
package org.brinorel.cart.report.action;

import com.eldano.jraven.admin.impl.UserManager;
import com.eldano.jraven.commons.permissions.PermissionsManager;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.brinorel.cart.admin.AdminManager;
import org.brinorel.cart.dao.dt.User;
import org.brinorel.cart.report.dialog.AssessmentDataEntryByStatusDialog;

public class AssessmentDataEntryByStatusAction extends Action implements IWorkbenchWindowActionDelegate 
{
	/**
	 * Set by init(); run() reads the shell through it, so init() must be called before run().
	 */
	private IWorkbenchWindow workbenchWindow;

	/**
	 * The default title, replaced by the menu text each time run(IAction) is called.
	 */
	private String title = "Assessment Data Entry - By Status";

	//---------------------------------------------------------------------
	public void dispose() {}

	//---------------------------------------------------------------------
	public void run() 
	{
		UserManager um = AdminManager.getUserManager();
		User user = um.getLoggedInUser();
		PermissionsManager permMan = new PermissionsManager();
		Boolean hasAccess = permMan.userHasApplicationPermission(user);
		// Any result other than Boolean.TRUE, including null, ends the action with no dialog and
		// no message.
		if ( hasAccess != Boolean.TRUE )
		{
			return;
		}
		final Shell parent = workbenchWindow.getWorkbench().getActiveWorkbenchWindow().getShell();
		BusyIndicator.showWhile(parent.getDisplay(), new Runnable() {
			public void run() 
			{
				StringBuilder b = new StringBuilder(title);
				// Removes the first '&', the menu mnemonic marker, so "&Status" becomes "Status";
				// only one is removed.
				int ind = b.indexOf("&");
				if (ind >= 0)
					b.deleteCharAt(ind);
				// Shadows the field so that the dialog gets the cleaned text while the field keeps
				// the raw menu text.
				final String title = b.toString();
				AssessmentDataEntryByStatusDialog dialog = new AssessmentDataEntryByStatusDialog(parent, "platform:/plugin/org.brinorel.cart.report/reports/status_report.jasper", title);
				dialog.open();
			}
		});
	}

	//---------------------------------------------------------------------
	public void init(IWorkbenchWindow window) 
	{
		workbenchWindow = window;
	}

	//---------------------------------------------------------------------
	public void run(IAction action) 
	{
		// Rejects a null action before its text is read.
		if (action == null) {
			throw new NullArgumentException("action");
		}
		title = action.getText();
		run();
	}

	//---------------------------------------------------------------------
	public void selectionChanged(IAction action, ISelection selection) {}

}
