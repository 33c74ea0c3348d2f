// Stand-in for the host's QMS combo box field editor: a label and a combo; a selection sets the value.
package org.brinorel.qms.ui.model.attribute.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public class ComboBoxFieldEditor extends AttributeFieldEditor {

	protected boolean dropDown = true;
	protected Combo combo;
	/** The elements shown, index-aligned with the combo's items. */
	protected Object[] elements = new Object[0];

	public ComboBoxFieldEditor(IWidgetSettings settings) {
		super(settings);
	}

	public void setDropDown(boolean dropDown) {
		this.dropDown = dropDown;
	}

	protected int comboStyle() {
		return (dropDown ? SWT.DROP_DOWN : SWT.SIMPLE) | SWT.READ_ONLY;
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new Combo(parent, comboStyle());
		showElements(input.getElements());
		combo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> selected()));
		return combo;
	}

	protected void showElements(Object[] shown) {
		elements = shown;
		String[] items = new String[shown.length];
		for (int i = 0; i < shown.length; i++) {
			items[i] = input.getText(shown[i]);
		}
		combo.setItems(items);
	}

	protected void selected() {
		int index = combo.getSelectionIndex();
		if (index >= 0 && index < elements.length) {
			input.setValue(elements[index]);
		}
	}
}
