// Stand-in for the host's QMS report editor utilities: applies a WidgetGridData to a control.
package org.brinorel.qms.report.dialog.widget;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.dialog.WidgetGridData;

public final class EditorUtil {

	private EditorUtil() {
	}

	/** Sets the control's GridData from the given data; does nothing for null. */
	public static void setLayoutData(Control control, WidgetGridData data) {
		if (data == null) {
			return;
		}
		GridData gridData = new GridData(data.getHorizontalAlignment(), data.getVerticalAlignment(),
				false, false, data.getHorizontalSpan(), 1);
		gridData.widthHint = data.getWidthHint();
		control.setLayoutData(gridData);
	}
}
