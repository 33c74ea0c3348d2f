// Stand-in for the host's QMS filtered combo field editor: typing filters the items, a match sets the value.
package org.brinorel.qms.ui.model.attribute.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.qms.ui.widget.IWidgetSettings;

public class FilteredComboBoxFieldEditor extends ComboBoxFieldEditor {

	private Object[] all;
	private boolean updating;

	public FilteredComboBoxFieldEditor(IWidgetSettings settings) {
		super(settings);
	}

	@Override
	protected int comboStyle() {
		return dropDown ? SWT.DROP_DOWN : SWT.SIMPLE;
	}

	@Override
	protected Control createControl(Composite parent) {
		super.createControl(parent);
		all = elements;
		combo.addModifyListener(e -> filter());
		combo.addSelectionListener(SelectionListener.widgetDefaultSelectedAdapter(e -> commit()));
		combo.addFocusListener(FocusListener.focusLostAdapter(e -> commit()));
		return combo;
	}

	/** Shows the items containing the typed text (all of them once it names one). */
	private void filter() {
		if (updating) {
			return;
		}
		String text = combo.getText();
		Object[] shown = all;
		if (find(text.trim()) == null) {
			String typed = text.trim().toLowerCase();
			List<Object> matching = new ArrayList<Object>();
			for (Object element : all) {
				if (input.getText(element).toLowerCase().contains(typed)) {
					matching.add(element);
				}
			}
			shown = matching.toArray();
		}
		Point caret = combo.getSelection();
		updating = true;
		showElements(shown);
		combo.setText(text);
		combo.setSelection(caret);
		updating = false;
		if (validateStrategy == VALIDATE_ON_KEY_STROKE) {
			setFromText();
		}
	}

	@Override
	protected void selected() {
		if (!updating) {
			setFromText();
		}
	}

	/** Takes the typed text, or shows the current value again when it names no item. */
	private void commit() {
		if (!combo.isDisposed() && !setFromText()) {
			updating = true;
			showElements(all);
			combo.setText(input.getText(input.getValue()));
			updating = false;
		}
	}

	private boolean setFromText() {
		String text = combo.getText().trim();
		Object element = find(text);
		if (element != null) {
			input.setValue(element);
			return true;
		}
		if (text.isEmpty() && !required) {
			input.setValue(null);
			return true;
		}
		return false;
	}

	private Object find(String text) {
		for (Object element : all) {
			if (input.getText(element).equals(text)) {
				return element;
			}
		}
		return null;
	}
}
