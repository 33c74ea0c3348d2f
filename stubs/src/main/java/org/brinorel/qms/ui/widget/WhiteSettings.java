// Stand-in for the host's QMS white widget settings: white backgrounds, plain styles.
package org.brinorel.qms.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class WhiteSettings implements IWidgetSettings {

	public int getStyle(String key) {
		return "Button.Style".equals(key) ? SWT.PUSH : SWT.NONE;
	}

	public void setupControl(Control control) {
		control.setBackground(control.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}
}
