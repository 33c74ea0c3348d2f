// Stand-in for the host's QMS form base: createControl builds the subclass's client area.
package org.brinorel.qms.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public abstract class DefaultForm {

	public Control createControl(Composite parent, IWidgetSettings settings) {
		return createClientArea(parent, settings);
	}

	protected abstract Control createClientArea(Composite parent, IWidgetSettings settings);
}
