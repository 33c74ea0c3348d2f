// Stand-in for the host's QMS list field editor: a label and a list; the value is the selected String[].
package org.brinorel.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public class ListFieldEditor extends AttributeFieldEditor {

	private boolean singleSelection;
	private List list;

	public ListFieldEditor(IWidgetSettings settings) {
		super(settings);
	}

	void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	@Override
	protected Control createControl(Composite parent) {
		list = new List(parent, (singleSelection ? SWT.SINGLE : SWT.MULTI) | SWT.BORDER | SWT.V_SCROLL);
		Object[] elements = input.getElements();
		for (Object element : elements) {
			list.add(input.getText(element));
		}
		list.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> input.setValue(list.getSelection())));
		return list;
	}

	public List getListField() {
		return list;
	}
}
