/*
 * Provides a filterable combo box for choosing a provider in report dialogs. create() sets the
 * label, attaches a ProviderComboBoxAdapter, configures the field editor and lays out its
 * controls. When it is constructed, the adapter fills the list: a system administrator gets every
 * formatted provider, and any other user gets only their own provider's formatted string. The same
 * array is kept in facilityDisplay for getProviderMap. getEditorValue turns the selected entry
 * into a report parameter based on the parameter name.
 */
package org.brinorel.cart.report.dialog;

import com.eldano.jraven.commons.mds3.adapter.MDS3AdaptersManager;
import com.eldano.jraven.commons.permissions.PermissionsManager;
import com.eldano.qutf.admin.text.provider.ProviderFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.cart.dao.dt.User;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.dialog.WidgetGridData;
import org.brinorel.qms.hibernate.SearchException;
import org.brinorel.qms.report.dialog.widget.EditorUtil;
import org.brinorel.qms.report.dialog.widget.IEditor;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.ui.model.attribute.IListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.brinorel.qms.ui.model.attribute.editor.FilteredComboBoxEditor;
import org.brinorel.qms.ui.model.attribute.editor.FilteredComboBoxFieldEditor;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.brinorel.qms.util.PerspectiveUtils;

/**
 * The Class ProviderComboBoxEditor.
 */
@SuppressWarnings("restriction")
public class ProviderComboBoxEditor extends FilteredComboBoxEditor implements IEditor {
	
	/** The facility display. */
	private String[] facilityDisplay = null;

	/** The pf. */
	private final ProviderFormat pf = new ProviderFormat();
	
	/**
	 * Instantiates a new provider combo box editor.
	 */
	public ProviderComboBoxEditor() {
		super(new WhiteSettings());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.brinorel.qms.report.dialog.widget.IEditor#create(org.eclipse.swt
	 * .widgets.Composite, java.lang.String)
	 */
	public IEditor create(Composite parent, String label, Boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData editorGridData) {
		
		// A required field gets "*" appended, so "Provider" becomes "Provider*"; isRequired is
		// unboxed, so it must not be null.
		label = isRequired ? label + "*" : label;
		setLabelText(label);
		setInput(new ProviderComboBoxAdapter());
		FilteredComboBoxFieldEditor providerComboFieldEditor = (FilteredComboBoxFieldEditor) getFieldEditor(parent);
		
		providerComboFieldEditor.setValidateStrategy(1);
		providerComboFieldEditor.setDropDown(true);
		providerComboFieldEditor.setRequired(isRequired);
		
		Control[] providerComboEditorCtl = providerComboFieldEditor
				.getControls(parent);
		// EditorUtil applies the label layout to the first control and the editor layout to the
		// second.
		EditorUtil.setLayoutData(providerComboEditorCtl[0], labelGridData);
		EditorUtil.setLayoutData(providerComboEditorCtl[1], editorGridData);
		
		return this;
	}

	/**
	 * The Class ProviderComboBoxAdapter.
	 */
	class ProviderComboBoxAdapter extends DefaultComboBoxValueAdapter {
		
		/** The pf. */
		private final ProviderFormat pf = new ProviderFormat();

		/**
		 * Instantiates a new provider combo box adapter.
		 */
		public ProviderComboBoxAdapter() {
			// The logged-in user is read from the session of the current perspective, under the
			// attribute "USER".
			ISession session  = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
			PermissionsManager permMan = new PermissionsManager();
			User loggedInUser = (User)session.getAttribute("USER");

			// The full list is loaded only when the permission check returns Boolean.TRUE; any
			// other result takes the single-provider branch.
			if( permMan.userHasSystemAdminPermission(loggedInUser) == Boolean.TRUE ) {
				try {
					facilityDisplay = MDS3AdaptersManager.getProviderAdapter()
							.getFormattedProviderInfo();
				} catch (SearchException e) {
					ExceptionHandler.handleException(e, false);
					// If the search fails, the error is reported and the list stays empty instead
					// of null.
					facilityDisplay = new String[0];
				}
				
			} else {
				facilityDisplay = new String[1];
				facilityDisplay[0] = pf.format(loggedInUser.getProvider());
			}
			setModelObject(Arrays.asList(facilityDisplay ));
			// A plain LabelProvider displays each element's toString(), so every entry is shown as
			// its formatted string.
			labelProvider = new LabelProvider();
		}
		
		
		/* (non-Javadoc)
		 * @see org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter#setValue(java.lang.Object)
		 */
		public void setValue(Object newValue) {
			// A string is first mapped back to its matching list element, and listeners are
			// notified with label texts only when the value actually changes.
			newValue = getModelObject(newValue);
			
			if (valueChanged(newValue)) {
				Object oldValue = value;
				value = newValue;
				fireValueChange(labelProvider.getText(oldValue), labelProvider.getText(value));
			}
		}
		
		/* (non-Javadoc)
		 * @see org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter#valueChanged(java.lang.Object)
		 */
		@Override
		protected boolean valueChanged(Object newValue) {
			// Null to null counts as unchanged, while null to a value or a value to null counts as
			// changed; otherwise equals() decides.
			if (value != newValue && (value == null || !value.equals(newValue))) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Gets the model object.
		 * 
		 * @param value the value
		 * @return the model object
		 */
		private Object getModelObject(Object value) {
			// Searches the list for the first element whose label text equals the string and
			// returns the input unchanged if none matches.
			if (value instanceof String) {
				Object modelObject = getModelObject();
				for (Iterator iterator = ((Collection)modelObject).iterator(); iterator.hasNext();) {
					Object element = iterator.next();
					if (labelProvider.getText(element).equals(value))
						return element;
				}
			}
			
			return value;
		}
		
		/* (non-Javadoc)
		 * @see org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter#createListContentProvider(java.lang.Object)
		 */
		@Override
		protected IListContentProvider createListContentProvider(Object object) {
			return new DefaultAttributeListContentProvider() {
				
				@SuppressWarnings("rawtypes")
				public Object[] getElements(Object inputElement) {
					// The list content is always the current model list, converted to an array on
					// each call.
					return ((List)getModelObject()).toArray();
				}
			};
		}
	}

	public Object getEditorValue(String reportParamName) {

		// A Provider yields its facility state provider number. A string yields the parsed
		// facility id for "providerId" or "provider_id", and the parsed name for "providerName".
		// Anything else, including a null parameter name, returns the raw value.
		if (getValue() instanceof Provider)
			return ((Provider) getValue()).getFacilityStateProviderNumber();
		else if (getValue() instanceof String && reportParamName != null && 
				(reportParamName.equals("providerId") || 
						reportParamName.equals("provider_id")))
			return pf.parseProviderFacilityId((String) getValue());
		else if (getValue() instanceof String && reportParamName != null && 
				(reportParamName.equals("providerName")))
			return pf.parseProviderName((String) getValue());
		else
			return getValue();
	}
	
	public String[] getProviderMap() {
		// Returns the adapter's array itself, so changes made by a caller are visible to this
		// editor.
		return facilityDisplay;
	}
	
}
