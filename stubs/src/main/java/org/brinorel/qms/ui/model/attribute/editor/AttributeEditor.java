// Stand-in for the host's QMS attribute editor base: a label text, a value adapter and one field editor.
package org.brinorel.qms.ui.model.attribute.editor;

import org.eclipse.swt.widgets.Composite;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public abstract class AttributeEditor {

	protected final IWidgetSettings settings;
	private String labelText = "";
	private boolean required;
	private DefaultComboBoxValueAdapter input;
	private AttributeFieldEditor fieldEditor;

	protected AttributeEditor(IWidgetSettings settings) {
		this.settings = settings;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public void setRequired(boolean required) {
		this.required = required;
		if (fieldEditor != null) {
			fieldEditor.setRequired(required);
		}
	}

	public void setInput(DefaultComboBoxValueAdapter input) {
		this.input = input;
	}

	public DefaultComboBoxValueAdapter getInput() {
		return input;
	}

	/** Creates the field editor on the first call (its controls come with getControls). */
	public AttributeFieldEditor getFieldEditor(Composite parent) {
		if (fieldEditor == null) {
			fieldEditor = createFieldEditor();
			fieldEditor.setLabelText(labelText);
			fieldEditor.setRequired(required);
			fieldEditor.setInput(input);
		}
		return fieldEditor;
	}

	protected abstract AttributeFieldEditor createFieldEditor();

	public Object getValue() {
		return input != null ? input.getValue() : null;
	}

	public void dispose() {
		if (fieldEditor != null) {
			fieldEditor.dispose();
			fieldEditor = null;
		}
	}
}
