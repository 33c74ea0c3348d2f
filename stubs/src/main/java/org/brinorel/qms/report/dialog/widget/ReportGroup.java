// Stand-in for the host's QMS report group widget: a titled group with a grid layout.
package org.brinorel.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.brinorel.qms.dialog.WidgetGridData;

public class ReportGroup {

	/** A group titled label; isRequired and labelGridData are unused (a group has no value or label control). */
	public Composite create(Composite parent, String label, boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData groupGridData) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayout(new GridLayout(2, false));
		group.setBackground(parent.getBackground());
		EditorUtil.setLayoutData(group, groupGridData);
		return group;
	}
}
