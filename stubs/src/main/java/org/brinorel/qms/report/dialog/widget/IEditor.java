// Stand-in for the host's QMS report dialog editor: creates its controls and gives a report parameter's value.
package org.brinorel.qms.report.dialog.widget;

import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.dialog.WidgetGridData;

public interface IEditor {

	IEditor create(Composite parent, String label, Boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData editorGridData);

	Object getEditorValue(String reportParamName);
}
