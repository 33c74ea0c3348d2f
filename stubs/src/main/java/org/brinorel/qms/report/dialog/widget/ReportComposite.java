// Stand-in for the host's QMS report composite widget: a plain composite with a grid layout.
package org.brinorel.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.dialog.WidgetGridData;

public class ReportComposite {

	/** A composite of label and editor pairs; label, isRequired and labelGridData are unused. */
	public Composite create(Composite parent, String label, boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData compositeGridData) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setBackground(parent.getBackground());
		EditorUtil.setLayoutData(composite, compositeGridData);
		return composite;
	}
}
