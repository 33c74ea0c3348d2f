// Stand-in for the host's QMS combo box editor: a read-only combo of the adapter's elements.
package org.brinorel.qms.ui.model.attribute.editor;

import org.brinorel.qms.ui.widget.IWidgetSettings;

public class ComboBoxEditor extends AttributeEditor {

	public ComboBoxEditor(IWidgetSettings settings) {
		super(settings);
	}

	@Override
	protected AttributeFieldEditor createFieldEditor() {
		return new ComboBoxFieldEditor(settings);
	}
}
