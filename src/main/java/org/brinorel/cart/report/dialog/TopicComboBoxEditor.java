/*
 * Provides a report-dialog combo box that lists the project's topic names for the plugin's
 * application and re-broadcasts its selection changes. create sets the label and input adapter,
 * builds and lays out the field editor, and subscribes to the input's value changes. Those changes
 * are re-fired through a lazily created PropertyChangeSupport to listeners added with addListener.
 * dispose detaches every such listener before the superclass cleans up.
 */
package org.brinorel.cart.report.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.cart.CARTPlugin;
import org.brinorel.qms.dialog.WidgetGridData;
import org.brinorel.qms.report.dialog.widget.EditorUtil;
import org.brinorel.qms.report.dialog.widget.IEditor;
import org.brinorel.qms.ui.model.attribute.IListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.brinorel.qms.ui.model.attribute.editor.ComboBoxEditor;
import org.brinorel.qms.ui.model.attribute.editor.ComboBoxFieldEditor;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.brinorel.qms.util.ProjectUtils;

public class TopicComboBoxEditor extends ComboBoxEditor implements IEditor {

	private PropertyChangeSupport pcs;
	
	public TopicComboBoxEditor() {
		super(new WhiteSettings());
	}

	/**
	 * isRequired is unboxed, so it must not be null; the same object is returned for chaining.
	 */
	public IEditor create(Composite parent, String label, Boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData editorGridData) {
		// mark required fields with an asterisk
		if (isRequired) {
			label += "*";
		}
		setLabelText(label);
		setInput(new TopicComboBoxAdapter());
		final ComboBoxFieldEditor topicComboFieldEditor = (ComboBoxFieldEditor) getFieldEditor(parent);
		
		topicComboFieldEditor.setDropDown(true);
		topicComboFieldEditor.setRequired(isRequired);
		// getControls must yield at least two controls: index 0 takes the label layout and index 1
		// the editor layout.
		Control[] topicComboEditorCtl = topicComboFieldEditor.getControls(parent);
		EditorUtil.setLayoutData(topicComboEditorCtl[0],labelGridData);
		EditorUtil.setLayoutData(topicComboEditorCtl[1],editorGridData);
		topicComboFieldEditor.setValidateStrategy(1);

		getInput().addValueChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// This is a reference comparison, so equal but distinct values are still
				// forwarded.
				if(pce.getOldValue() != pce.getNewValue()){
					firePropertyChange(pce.getNewValue());					
				}			
			}
		});

		return this;
	}
	
	class TopicComboBoxAdapter extends DefaultComboBoxValueAdapter {
		@Override
		protected IListContentProvider createListContentProvider(Object object) {
			return new DefaultAttributeListContentProvider() {
				@Override
				public Object[] getElements(Object inputElement) {
					// The names are fetched again on every getElements call, so the list reflects
					// the project at that moment.
					return ProjectUtils.getTopicsNames(CARTPlugin.appName());
				}
			};
		}
	}

	/**
	 * The parameter name is ignored; the current combo value is returned for any report parameter.
	 */
	public Object getEditorValue(String reportParamName) {
		return getValue();
	}

	public void firePropertyChange(Object obj) {
		// With a null old value PropertyChangeSupport always fires, even for a null new value, and
		// the null name reaches listeners added without a property name.
		getPropertyChangeSupport().firePropertyChange(null, null, obj);
	}

	
	public void addListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().removePropertyChangeListener(listener);
	}
	
	private PropertyChangeSupport getPropertyChangeSupport() {
		if (pcs==null) {
			pcs = new PropertyChangeSupport(this);
		}
		return pcs;
	}
	
	@Override
	public void dispose() {
		// pcs stays null until a listener is added or an event is fired, so there may be nothing
		// to detach.
		if (pcs != null) {
			PropertyChangeListener[] propertyChangeListeners = pcs.getPropertyChangeListeners();
			for (PropertyChangeListener pcl : propertyChangeListeners) {
				pcs.removePropertyChangeListener(pcl); 
			}
		}
		super.dispose();
	}
}
