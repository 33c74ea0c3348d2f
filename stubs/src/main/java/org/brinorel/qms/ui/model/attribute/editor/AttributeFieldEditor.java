// Stand-in for the host's QMS field editor base: creates a label and a control bound to a value adapter.
package org.brinorel.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public abstract class AttributeFieldEditor {

	/** Validate strategies (as JFace's StringFieldEditor). */
	public static final int VALIDATE_ON_KEY_STROKE = 0;
	public static final int VALIDATE_ON_FOCUS_LOST = 1;

	protected final IWidgetSettings settings;
	protected DefaultComboBoxValueAdapter input;
	protected boolean required;
	protected int validateStrategy = VALIDATE_ON_KEY_STROKE;
	private String labelText = "";
	private Control[] controls;

	protected AttributeFieldEditor(IWidgetSettings settings) {
		this.settings = settings;
	}

	void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	void setInput(DefaultComboBoxValueAdapter input) {
		this.input = input;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setValidateStrategy(int validateStrategy) {
		this.validateStrategy = validateStrategy;
	}

	/** Creates the controls on the first call: index 0 the label, 1 the editing control. */
	public Control[] getControls(Composite parent) {
		if (controls == null) {
			Label label = new Label(parent, SWT.NONE);
			label.setText(labelText);
			Control control = createControl(parent);
			settings.setupControl(label);
			settings.setupControl(control);
			controls = new Control[] { label, control };
		}
		return controls;
	}

	protected abstract Control createControl(Composite parent);

	void dispose() {
		if (controls != null) {
			for (Control control : controls) {
				if (!control.isDisposed()) {
					control.dispose();
				}
			}
			controls = null;
		}
	}
}
