// Stand-in for the host's QMS combo box value adapter: holds an editor's value and fires its changes.
package org.brinorel.qms.ui.model.attribute.adapter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.brinorel.qms.ui.model.attribute.IListContentProvider;

public class DefaultComboBoxValueAdapter {

	protected Object value;
	protected ILabelProvider labelProvider = new LabelProvider();
	private Object modelObject;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public Object defaultEmptyValue() {
		return "";
	}

	protected IListContentProvider createListContentProvider(Object object) {
		return new DefaultAttributeListContentProvider();
	}

	/** The elements the editor offers, from the content provider of the model object. */
	public Object[] getElements() {
		return createListContentProvider(modelObject).getElements(modelObject);
	}

	/** The text the editor shows for an element. */
	public String getText(Object element) {
		return labelProvider.getText(element);
	}

	public Object getValue() {
		return value != null ? value : defaultEmptyValue();
	}

	public void setValue(Object newValue) {
		if (valueChanged(newValue)) {
			Object oldValue = value;
			value = newValue;
			fireValueChange(oldValue, newValue);
		}
	}

	protected boolean valueChanged(Object newValue) {
		return !Objects.deepEquals(value, newValue);
	}

	protected void fireValueChange(Object oldValue, Object newValue) {
		pcs.firePropertyChange("value", oldValue, newValue);
	}

	public Object getModelObject() {
		return modelObject;
	}

	public void setModelObject(Object modelObject) {
		this.modelObject = modelObject;
	}

	public void addValueChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
}
