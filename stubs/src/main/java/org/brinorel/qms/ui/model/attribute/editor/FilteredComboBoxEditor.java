// Stand-in for the host's QMS filtered combo box editor: a combo whose typed text filters the items.
package org.brinorel.qms.ui.model.attribute.editor;

import org.brinorel.qms.ui.widget.IWidgetSettings;

public class FilteredComboBoxEditor extends AttributeEditor {

	public FilteredComboBoxEditor(IWidgetSettings settings) {
		super(settings);
	}

	@Override
	protected AttributeFieldEditor createFieldEditor() {
		return new FilteredComboBoxFieldEditor(settings);
	}
}
