// Stand-in for the host's QMS list editor: a list whose value is the String[] of the selected items.
package org.brinorel.qms.ui.model.attribute.editor;

import org.brinorel.qms.ui.widget.IWidgetSettings;

public class ListEditor extends AttributeEditor {

	private boolean singleSelection;

	public ListEditor(IWidgetSettings settings) {
		super(settings);
	}

	public void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	@Override
	protected AttributeFieldEditor createFieldEditor() {
		ListFieldEditor fieldEditor = new ListFieldEditor(settings);
		fieldEditor.setSingleSelection(singleSelection);
		return fieldEditor;
	}
}
