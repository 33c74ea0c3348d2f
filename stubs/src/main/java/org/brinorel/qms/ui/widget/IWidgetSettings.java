// Stand-in for the host's QMS widget settings: control styles by key and a control's look.
package org.brinorel.qms.ui.widget;

import org.eclipse.swt.widgets.Control;

public interface IWidgetSettings {

	int getStyle(String key);

	void setupControl(Control control);
}
