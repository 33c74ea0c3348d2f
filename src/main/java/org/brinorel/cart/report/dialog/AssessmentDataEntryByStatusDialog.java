/*
 * A modal dialog that collects a facility, one or more assessment statuses and a data entry date
 * range, then opens a report viewer fed by those choices. The constructor loads the current
 * project's time periods; open builds the shell, lets ReportDialogForm lay out the editors and
 * buttons, and runs the event loop until the shell is disposed. Value-change listeners on the
 * facility, status and date editors call providerChangedEvent or queryEvent, which resolve the
 * provider key and reparse the dates. OK runs showReportViewer, which builds one parameter map,
 * checks it with validateFields and hands it to the report model and data source; the dialog
 * closes only when that succeeds.
 */
package org.brinorel.cart.report.dialog;

import com.eldano.jraven.commons.mds3.adapter.MDS3AdaptersManager;
import com.eldano.jraven.commons.mds3.adapter.impl.ProviderAdapter;
import com.eldano.jraven.report.jreports.jrimpl.AssessmentDataEntryByStatusJRDataSource;
import com.eldano.jraven.topic.state.AssessmentStatus;
import com.eldano.qutf.admin.text.provider.ProviderFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.brinorel.cart.CARTPlugin;
import org.brinorel.cart.admin.AdminManager;
import org.brinorel.cart.dao.Activator;
import org.brinorel.cart.dao.dt.Provider;
import org.brinorel.cart.dao.dt.User;
import org.brinorel.cart.exception.ExceptionHandler;
import org.brinorel.qms.dialog.WidgetGridData;
import org.brinorel.qms.dialog.impl.DialogFactoryImpl;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.expression.engine.data.DataTypes;
import org.brinorel.qms.expression.engine.data.SingleData;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.form.validation.FormValidator;
import org.brinorel.qms.form.validation.FormValidatorFactory;
import org.brinorel.qms.hibernate.HibernateException;
import org.brinorel.qms.hibernate.SearchException;
import org.brinorel.qms.project.TimePeriod;
import org.brinorel.qms.report.dialog.widget.IEditor;
import org.brinorel.qms.report.dialog.widget.ReportComposite;
import org.brinorel.qms.report.dialog.widget.ReportDateEditor;
import org.brinorel.qms.report.dialog.widget.ReportGroup;
import org.brinorel.qms.report.ui.dialog.MultipleReportDialog;
import org.brinorel.qms.report.ui.views.ReportViewerModel;
import org.brinorel.qms.ui.forms.DefaultForm;
import org.brinorel.qms.ui.model.attribute.IListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultAttributeListContentProvider;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;
import org.brinorel.qms.ui.model.attribute.editor.ListEditor;
import org.brinorel.qms.ui.model.attribute.editor.ListFieldEditor;
import org.brinorel.qms.ui.util.WidgetToolkit;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.brinorel.qms.util.DateUtils;
import org.brinorel.qms.util.LogUtils;
import org.brinorel.qms.util.ProjectUtils;

/**
 * This class generates the Assessment Data Entry - By Status
 * report based on the items selected in a dialog box.
 */
public class AssessmentDataEntryByStatusDialog extends Dialog {
	/**
	 * Facility combo editor
	 */
	private ProviderComboBoxEditor providerComboEditor;
	/**
	 * StartDate editor
	 */
	private ReportDateEditor fromDate;
	/**
	 * End Date editor
	 */
	private ReportDateEditor toDate;
	/**
	 * Status Editor
	 */
	private ListEditor statusEditor;
	/**
	 * dialog shell
	 */
	private Shell dialogShell;
	/**
	 * OK_BTN
	 */
	static final int OK_BTN = 0;
	/**
	 * CANCEL_BTN
	 */
	static final int CANCEL_BTN = 1;
	/**
	 * Selection Listener
	 */
	private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();
	/**
	 * reportName
	 */
	private String reportName;
	/**
	 * title
	 */
	private String title;
	/**
	 * signature count
	 */
	private int signatureCount = 12;
	/**
	 * timePeriodList
	 */
	private Collection<TimePeriod> timePeriodList;
	/**
	 * Splits the facility combo text into name, facility id and state code; providerChangedEvent
	 * and showReportViewer both use it for the provider lookup.
	 */
	private final ProviderFormat pf = new ProviderFormat();
	/**
	 * Keys of the parameter map built by showReportViewer; validateFields reads the same keys, so
	 * a renamed key must change in both places.
	 */
	private static String PROVIDER_ID = "provider_id";
	private static String START_DATE = "start_date";
	private static String END_DATE = "end_date";
	private static String STATUS = "assessmentStatus";
	/**
	 * display values.
	 */
	private List<String> timePeriodDisplay;
	/**
	 * Holds the id of the first provider matching the selected facility text; it keeps its
	 * previous value when the lookup finds nothing or throws.
	 */
	private String providerPrimaryKey = "";
	/***
	 * FacilityDisplay.
	 */
	private String[] facilityDisplay = {};
	/**
	 * Provider adapter.
	 */
	private final ProviderAdapter providerAdapter = MDS3AdaptersManager.getProviderAdapter();

	/**
	 * Attached to the status list and to both date editors, so any change there reruns queryEvent.
	 */
	PropertyChangeListener statusListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            queryEvent();
        }
	};
	
	/**
	 * Attached to the facility combo; each new selection runs providerChangedEvent.
	 */
	PropertyChangeListener newProviderListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
		    providerChangedEvent();
		}
	};
	
	/**
	 * Provider has changed
	 */
	private void providerChangedEvent() {
	    // The combo text carries name, facility id and state code in one string; ProviderFormat
	    // cuts it into the three lookup keys.
	    String providerValue = 
	    	providerComboEditor.getEditorValue(null).toString();
	    
	    try {
		    List<Provider> providers = 
			    providerAdapter.findProviderByProviderInfo(
			    		pf.parseProviderName(providerValue), 
				    	pf.parseProviderFacilityId(providerValue), 
				    	pf.parseProviderStateCode(providerValue));
		    
		    // Only the first match is kept, so when several providers share the same name, id and
		    // state, the list order decides which id is stored.
		    if (providers != null 
		    		&& !providers.isEmpty()) { 
		    	providerPrimaryKey = providers.listIterator().next().getId();
		    }
		    
		    System.out.println(
		    		MessageFormat.format("Provider changed to: {0}", providerPrimaryKey));
	    } catch (HibernateException e) {
	    	//Intentionally ignored
	    }
	    
	    //Keep the selected facility in the display list
	    List<String> providerDisplay = new ArrayList<String>(Arrays.asList(facilityDisplay));
		// facilityDisplay starts empty and only gains a value it lacks, then is resorted, so it
		// stays sorted and free of duplicates; adding "C" to {"B", "D"} gives {"B", "C", "D"}.
		if (!providerDisplay.contains(providerValue)) {
			providerDisplay.add(providerValue);

			Collections.sort(providerDisplay);
			
			facilityDisplay = providerDisplay.toArray(new String[0]);
		}
	    
	    // After a facility change the status and dates are re-evaluated the same way as for a
	    // status or date change.
	    queryEvent();
	}
	
	/**
	 * Query event
	 */
	private void queryEvent() {
	    //Figure out which status were selected
	    String [] selectedItems = (String[]) this.statusEditor.getValue();
	    
	    //Summarize the selected status levels
	    for (String status : selectedItems) {
	    	// Each selected status is logged under the "pvw" tag.
	    	LogUtils.log("selected status: " + status, "pvw");
	    }
	    
	    String providerValue = 
	    	providerComboEditor.getEditorValue(null).toString();
	    // Both editors are parsed as MM-dd-yyyy; blank, mask-only or unparseable text becomes
	    // null, which validDates rejects.
	    Date start = 
	    	getDateFromString(fromDate.getEditorValue(null).toString(), "MM-dd-yyyy");
	    Date end = 
	    	getDateFromString(toDate.getEditorValue(null).toString(), "MM-dd-yyyy");
	    
	    // The date order is checked only once a facility has been chosen.
	    if (providerValue != null
		    	&& !providerValue.equals("")) {
	    	
	    	//The dates need to be valid
	    	if (!validDates(start, end)) {
	    		return;
	    	}
	    }
	}
	
	/***
	 * Displayed value in combo box.
	 * @param tp TimePeriod
	 * @return String
	 */
	private String comboBoxDisplayValue(TimePeriod tp) {
		// The label is the start and end dates as MM/dd/yyyy joined by " - ", followed by the
		// period's version in parentheses.
		XMLCalendar startDate = tp.getStartDate();
		XMLCalendar endDate = tp.getEndDate();

		return new StringBuilder()
		    .append(DateUtils.getDate(startDate.getDate(), "MM/dd/yyyy"))
		    .append(" - ")
		    .append(DateUtils.getDate(endDate.getDate(), "MM/dd/yyyy"))
		    .append(" (")
		    .append(tp.getVersion().toString())
		    .append(")").toString();
	}
	/***
	 * 
	 * @param parentShell 
	 * @param reportName jasper report name
	 * @param title report dialog box heading
	 */
	public AssessmentDataEntryByStatusDialog(
			final Shell parentShell,
	         final String reportName, final String title) {
		// Time periods are loaded here, at construction, so they are ready before open builds any
		// widgets.
		super(parentShell);
		
		this.reportName = reportName;
		this.title = title;
		initData();
	}
    /**
     * Loads the time periods of the current project.
     */
    private void initData() {
        // timePeriodDisplay gets one label per period, in the same order as timePeriodList.
        timePeriodList = 
            ProjectUtils.getTimePeriodsForCurrentProject(CARTPlugin.appName());
        timePeriodDisplay = new ArrayList<String>();
        for (TimePeriod tp : timePeriodList) {
            timePeriodDisplay.add(comboBoxDisplayValue(tp));
        }
    }
	/*******
	 * open Dialog
	 */
	public void open()  {
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open.
		dialogShell  =  new Shell(getParent(),  SWT.TITLE 
		                | SWT.CLOSE | SWT.APPLICATION_MODAL | SWT.BORDER);
		Display display  =  getParent().getDisplay();
		WhiteSettings setting = new WhiteSettings();
		// create  a  form  and  initialize it;
		GridLayout layout  =  new GridLayout();
		
		dialogShell.setLayout(layout);
		setting.setupControl(dialogShell);    
		ReportDialogForm reportDialogForm = new ReportDialogForm();
		reportDialogForm.createControl(dialogShell, setting);
     
		// set window to center of screen
		dialogShell.pack();
		
		// Centres the shell on the primary monitor; a 400-pixel-wide dialog on a 1920-pixel screen
		// gets x = (1920 - 400) / 2 = 760.
		Point size = dialogShell.computeSize(SWT.DEFAULT,  SWT.DEFAULT,  true);
		Rectangle screenSize = display.getPrimaryMonitor().getBounds();
		int x = (screenSize.width - size.x) / 2;
		int y = (screenSize.height - size.y) / 2;
		dialogShell.setLocation(x,  y);      
		dialogShell.setText(title);
		dialogShell.open();
		
		// open returns only after the shell is disposed, that is after a successful OK, Cancel or
		// the window's close box.
		while (!dialogShell.isDisposed())  {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
  
	/***
	 *
	 *  Form Class.
	 */
	class ReportDialogForm extends DefaultForm {
	 
		/**
		 * {@inheritDoc}
		 */
		
		protected Control createClientArea(final Composite parent, 
		                    final IWidgetSettings settings) {
			  // This GridData is handed to status and becomes the layout data of the status list
			  // widget.
			  GridData gridData;
			  Composite comp = new Composite(parent,  settings.getStyle(
			  		                    "Composite.Style"));  
			  settings.setupControl(comp);
			  // Two columns: most rows hold a label and its editor, while the required-field note,
			  // the date group and the button row span both.
			  GridLayout gridLayout  =  new GridLayout(2,  false);
			  gridLayout.marginLeft = 20;
			  gridLayout.marginRight = 20;
			  comp.setLayout(gridLayout);    
			  gridData  =  new GridData();

			  Label requiredLabel = WidgetToolkit.createLabel(comp,  
			                    "* = Required Field", 2);
			  GridData requiredLabelData  =  
			  		(GridData) requiredLabel.getLayoutData();
			  requiredLabelData.horizontalSpan  =  2;
			  settings.setupControl(requiredLabel);
			  
			  // The 230-pixel width hint is applied to the facility combo.
			  WidgetGridData editorGridData  =  
			      DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			  editorGridData.setWidthHint(230);
			  
			  // Rows are built top to bottom; buttons must run before setDefaultButton, because
			  // okButton is assigned there.
			  this.providerCombo(comp, editorGridData);
			  this.status(comp, settings, editorGridData, gridData);
			  this.dateRange(comp, settings);
			  this.buttons(comp, settings);
	
			  // Initialize default button (the enter key on the form 
			  // will be equivalent to pressing this button)
			  dialogShell.setDefaultButton(okButton);

		    return comp;
		}
		  
		  private Button okButton;
		  /**
		   * facility Combo
		   * @param comp composite
		   * @param editorGridData editorGridData
		   */
		  private void providerCombo(Composite comp, 
				  final WidgetGridData editorGridData) {
			  // Stored on the outer dialog so the listeners and showReportViewer can read the
			  // chosen facility.
			  providerComboEditor = new ProviderComboBoxEditor();
			  providerComboEditor.create(comp,  "Facility",  true,  
			  		                     null,  editorGridData);
			  
			  //Add provider changed listener
			  providerComboEditor.getInput().addValueChangeListener(
					  	newProviderListener);
		  }
		  
		  /**
		   * status list.
		   * @param comp composite
		   * @param settings IWidgetSettings
		   * @param editorGridData editorGridData
		   * @param gridData gridData
		   */
		  @SuppressWarnings("cast")
		  private void status(Composite comp, 
				  final IWidgetSettings settings, 
				  final WidgetGridData editorGridData, 
				  final GridData gridData) {
			  // A required multi-select list; its value is read as a String array.
			  statusEditor  =  new ListEditor(settings);
			  statusEditor.setLabelText("Status*");
			  statusEditor.setSingleSelection(false);
			  statusEditor.setRequired(true);
			  statusEditor.setInput(
					  new DefaultComboBoxValueAdapter() {
				  
				  // The empty value is an empty String array, matching the String[] casts in
				  // queryEvent and showReportViewer.
				  public Object defaultEmptyValue() {
					  return new String[0];
				  }
	        
				  protected IListContentProvider createListContentProvider(
						  final Object object) {
					  // The content provider supplies no elements; the items are instead set
					  // straight on the list widget by populateStatusList.
					  return new DefaultAttributeListContentProvider() {
						public Object[] getElements(
								final Object inputElement) {	
							return new Object[0];
						}            
					  };
				  }
			  });
			  
			  // The second control is cast to an SWT List and given a 60-pixel height hint through
			  // the shared gridData.
			  Control[] statusEditorCtrl = statusEditor.getFieldEditor(comp)
				  .getControls(comp);
			  gridData.heightHint = 60;
			  ((org.eclipse.swt.widgets.List) statusEditorCtrl[1]).setLayoutData(gridData);
			  
			  // Selecting or clearing a status fires queryEvent.
			  statusEditor.getInput().addValueChangeListener(statusListener);
			  
			  // A failure while filling the list is reported through ExceptionHandler without
			  // stopping the rest of the form from being built.
			  try {
				  populateStatusList();
			  } catch (Throwable t) {
				  ExceptionHandler.handleException(t, false);
			  }
	      }    
		  /**
		   * data Range.
		   * @param comp composite
		   * @param settings IWidgetSettings
		   */
		  private void dateRange(Composite comp, final IWidgetSettings settings) {
		      WidgetGridData reportGroupData;
		      WidgetGridData compositeGrid;
			  // A "Data Entry Date" group spanning both columns holds a centred composite, which
			  // in turn holds the From and To editors.
			  ReportGroup reportGroup = new ReportGroup();
			  reportGroupData = 
				  DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			  reportGroupData.setHorizontalAlignment(SWT.FILL);
			  reportGroupData.setHorizontalSpan(2);
			  reportGroupData.setVerticalAlignment(SWT.CENTER);
			  Composite reportGroupComposite 
				  = reportGroup.create(comp, "Data Entry Date", 
			                true, null, reportGroupData);
			  ReportComposite reportWidget = new ReportComposite();
			  compositeGrid = 
				  DialogFactoryImpl.eINSTANCE.createWidgetGridData();
			  compositeGrid.setHorizontalAlignment(SWT.CENTER);
			  compositeGrid.setHorizontalSpan(2);
			  compositeGrid.setVerticalAlignment(SWT.CENTER);
			  Composite reportComposite = reportWidget.create(
			              reportGroupComposite, "Report Widget", 
			                true,  null,  compositeGrid);
      
			  // Both date editors are required and both feed statusListener, so editing either
			  // date reruns queryEvent.
			  fromDate = new ReportDateEditor();
			  fromDate.create(reportComposite, "From", true, null, null);
			  fromDate.setRequired(true);    
			  fromDate.getInput().addValueChangeListener(statusListener);
			  
			  toDate = new ReportDateEditor();
			  toDate.create(reportComposite, "To", true, null, null);
			  toDate.setRequired(true);    
			  toDate.getInput().addValueChangeListener(statusListener);
		  
		  }
		  /**
		   * buttons.
		   * @param comp comp
		   * @param settings settings
		   */
		  private void buttons(Composite comp, final IWidgetSettings settings) {
			  // OK and Cancel sit in a centred row across both columns, each 60 pixels wide and 5
			  // pixels apart.
			  Composite buttonInfo  =  new Composite(comp,  SWT.NONE);
			  GridData gridData;
			  gridData  =  new GridData(SWT.CENTER, 
			                SWT.CENTER,  true, true);
			  gridData.horizontalSpan  =  2;
			  buttonInfo.setLayoutData(gridData);
			  
			  RowLayout buttonRowLayout  =  new RowLayout();
			  buttonRowLayout.spacing  =  5;
			  buttonInfo.setLayout(buttonRowLayout);
			  settings.setupControl(buttonInfo);
			  RowData rowData;
			  
			  okButton  =  new Button(buttonInfo,  
			  		settings.getStyle("Button.Style"));
			  settings.setupControl(okButton);
			  okButton.setText("&OK");
			  // The Integer tag is how ButtonSelectionListener tells the buttons apart; OK carries
			  // OK_BTN (0) and Cancel carries CANCEL_BTN (1).
			  okButton.setData(new Integer(OK_BTN));
			  rowData  =  new RowData();
			  rowData.width  =  60;
			  okButton.setLayoutData(rowData);
			  okButton.addSelectionListener(btnSelListener);
			  
			  Button cancelBtn  = new Button(buttonInfo, 
			      settings.getStyle("Button.Style"));
			  settings.setupControl(cancelBtn);
			  cancelBtn.setText("Can&cel");
			  cancelBtn.setData(new  Integer(CANCEL_BTN));
			  rowData  =  new RowData();
			  rowData.width  =  60;
			  cancelBtn.setLayoutData(rowData);
			  cancelBtn.addSelectionListener(btnSelListener);
		  }
	}    
	/**
	 * Button SelectionListener
	 */
	class ButtonSelectionListener  extends  SelectionAdapter  {
		/**
		 * widgetSelected.
		 * @param e e
		 */
		@Override
		public void widgetSelected(final SelectionEvent e) {
			// Switches on the Integer stored with setData when the button was created.
			Button b  =  (Button) e.widget;
			switch (((Integer) b.getData()))  {
				case  OK_BTN:
				// When showReportViewer returns false the dialog stays open, so the user can
				// correct the entries and try again.
				if (showReportViewer()) {
					dialogShell.close();
				}
				break;
				case  CANCEL_BTN: dialogShell.close(); break;
			}
		}
	}
	/**
	 * @param params parameters
	 * @return boolean
	 */
	private boolean  validateFields(
			final Map<String,  String>  params) {
      
		try  {
			// The string parameters become typed validator fields: provider and status as String,
			// and both dates as Date after getFieldDateValue turns mask-only input into "".
			Map<String,  FormData>  authParams  = 
				new HashMap<String,  FormData>(3);
			authParams.put("REPORTS_PROVIDER", 
					new FormData(new SingleData(params.get(PROVIDER_ID), 
							DataTypes.Type.String)));
			authParams.put("REPORTS_FROM_DATE",
					new FormData(new SingleData(getFieldDateValue(params
							.get(START_DATE)), 
							DataTypes.Type.Date)));
			authParams.put("REPORTS_TO_DATE",
					new FormData(new SingleData(getFieldDateValue(params
							.get(END_DATE)), 
							DataTypes.Type.Date)));
			authParams.put("REPORTS_STATUS", 
					new FormData(new SingleData(params.get(STATUS), 
							DataTypes.Type.String)));
			FormValidator validator  =  
				FormValidatorFactory.createValidator();
			List<ValidationError>  errors  =  
				validator.validate(authParams);
			// Errors are joined one per line as "code message", with no newline after the last
			// one, and shown in a single error box.
			if  (errors.size() > 0) {
				StringBuffer  sb  =  new StringBuffer(0);
				for  (int  i = 0;  i < errors.size();  i++)  {
					ValidationError error  =  errors.get(i);
					sb.append(String.valueOf(error.getCode()) + " " 
					        + error.getMessage());
					if (i != errors.size() - 1)
					sb.append("\n");
				}    
				MessageDialog.setDefaultImage(null);
			    MessageDialog.openError(dialogShell, 
						"Errors", sb.toString());
				return false;
			}    
			return true;
		} catch (ExpressionEngineException  e) {
			// Severities other than INFO are reported, but both paths return true, so an engine
			// exception does not block the report.
			if  (!e.getSeverity().equals
				(ExpressionEngineException.Severity.INFO)) {
				ExceptionHandler.handleException(e, false);
			}    
			return true;
		}
	}
	
	/**
	 * Displays report
	 * @return true/false
	 */
	@SuppressWarnings("unchecked")
	private boolean showReportViewer() {
		// Stays empty when no provider matches, and that empty string is what goes into the map
		// under provider_id.
		String providerPkId = "";

	    try {
	        // Shows a wait cursor while the report is prepared; the finally block restores the
	        // arrow on every path, including early returns.
	        dialogShell.setCursor(
	            dialogShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT)); 
	        
	        // One map serves as the validation input, the viewer's parameter map and the data
	        // source's input.
	        final Map<String, String> map = new HashMap<String, String>(15);
	        
	        String providerValue = 
	        	providerComboEditor.getEditorValue(null).toString();
	        
		    List<Provider> providers = 
			    providerAdapter.findProviderByProviderInfo(
			    		pf.parseProviderName(providerValue), 
				    	pf.parseProviderFacilityId(providerValue), 
				    	pf.parseProviderStateCode(providerValue));
		    
		    if (providers != null 
		    		&& !providers.isEmpty()) { 
		    	providerPkId = providers.listIterator().next().getId();
		    }
	        
	        map.put(PROVIDER_ID, providerPkId);
	        map.put("providerId", providerValue);
	        
	        //Figure out who the user is
	        User user = AdminManager.getUserManager().getLoggedInUser();
	        // "SYSTEM" is recorded as the requesting user when nobody is logged in.
	        String currentUser = user != null ? user.getId() : "SYSTEM";
	        map.put("requestedUser", currentUser);
	        
	        map.put(START_DATE, 
	        		fromDate.getEditorValue(null).toString());
	        map.put(END_DATE, 
	        		toDate.getEditorValue(null).toString());
	        map.put("ReportTitle", "Assessment Data Entry - By Status");
	        
	        //Put the selected status in a comma separated string
	        String [] selectedItems = (String[]) this.statusEditor.getValue();
	        if (selectedItems == null 
	        		|| selectedItems.length == 0) {
	        	map.put(STATUS, "");
	        } else {
		        // deepToString turns {"A", "B"} into "[A, B]"; stripping the brackets leaves "A,
		        // B", a list separated by a comma and a space.
		        String rawStatusArray = Arrays.deepToString(selectedItems);
	        	rawStatusArray = 
	        		StringUtils.replace(rawStatusArray, "]", "");
	        	rawStatusArray = 
	        		StringUtils.replace(rawStatusArray, "[", "");
	        	
		        map.put(STATUS, rawStatusArray);
	        }
	        
	        // The header joins the raw editor text of both dates with " thru ".
	        StrBuilder headerDate = new StrBuilder()
	            .append(fromDate
	                    .getEditorValue(null).toString())
	            .append(" thru ")
	            .append(toDate
	                    .getEditorValue(null).toString());
	        map.put("dateHeader", headerDate.toString());
	        
	        // Validation runs only after the map is complete; on failure the error box has already
	        // been shown and the dialog stays open.
	        if (!validateFields(map)) {
	        	return  false;
	        }
	        
	        // The model receives the map, report name, title, data source and session factory
	        // before the viewer dialog is opened with it.
	        ReportViewerModel reportModel = new ReportViewerModel();
	        reportModel.setParameterMap(map);
	        reportModel.setCompleteReportName(
	        		reportName);
	        reportModel.setPartName(title);
	        reportModel.setJrDataSource(
	        		new AssessmentDataEntryByStatusJRDataSource(
	        				map));
	        reportModel.setSessionFactory(Activator.getDefault().getSessionFactory());
	        MultipleReportDialog dialog = MultipleReportDialog.getReportDialog(); 
	        dialog.setReportModel(reportModel);
	        dialog.open();
	    } catch (Exception e)  {
	        // Any failure while building or opening the report is reported and returns false,
	        // which keeps the dialog open.
	        ExceptionHandler.handleException(e, this.getClass().getName(), false);
	        return false;
	    } finally {
	        dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(
	        		SWT.CURSOR_ARROW));
	    }
	    return true;
	}
	/**
	* @param dateString Date
	* @param format format
	* @return date
	*/
	private Date getDateFromString(
			final String dateString, final String format)  {    
		// "  -  -    " has the shape of MM-dd-yyyy with spaces in place of every digit, so a
		// cleared mask is treated like blank input.
		if  (dateString  !=  null  
		        && !dateString.trim().equals("")
		        && !dateString.equals("  -  -    "))  {
			DateFormat df  =  new SimpleDateFormat(format);
			try  {
				// SimpleDateFormat is lenient by default, so an out-of-range month such as 13
				// rolls over into the next year instead of failing.
				return df.parse(dateString);
			} catch  (ParseException e)  {
				return null;
			}
		}    
		return null;
	}
	/**
	 * Returns the editor's value for the given report parameter.
	 * @param editor editor
	 * @param editbox report parameter name
	 * @return value
	 */
	public Object getValue(final IEditor editor,  
	         final String editbox) {
		return editor.getEditorValue(editbox);
	}
	
	/**
	 * convert to blank date if value is invalid.
	 * @param value value
	 * @return value
	 */
	private  String getFieldDateValue(final String value) {
		// Dashes become spaces and the result is trimmed; if nothing is left, the input held only
		// dashes and blanks, and "" is returned. A null value also yields "", while any other
		// input is returned unchanged.
		String newValue  = 
			StringUtils.stripToEmpty(StringUtils.replace(value,  "-",  " "));
		if ("".equals(StringUtils.stripToEmpty(newValue)))
			return  "";
		return  value;
	}
	/**
	 * @param start Starting date
	 * @param end Ending date
	 * @return boolean
	 */
	private boolean validDates(Date start,  Date end)  {
		// Returns true when end is after or equal to start, so a one-day range passes; a missing
		// date or an end before the start returns false.
		if  (start != null  &&  end != null)  {
			if  (end.after(start))  {
				return true;
			} else if (end.equals(start)) {
				return true;
			} else {
				return false;
			}    
		}
		return false;
	}

	/**
	 * signature count.
	 * @return signature count
	 */
	public int getSignatureCount() {
		return signatureCount;
	}
	/**
	 * signature count.
	 * @param signatureCount signature count
	 */
	public void setSignatureCount(final int signatureCount) {
		this.signatureCount = signatureCount;
	}
	/**
	 * @throws SearchException SearchException
	 */
	@SuppressWarnings("cast")
	public void populateStatusList() throws SearchException  {
		// Calls getFieldDateValue's sibling editor with a null parent, so it depends on status
		// having already created the field editor with getFieldEditor(comp).
		ListFieldEditor statusFieldEditor = 
			(ListFieldEditor) statusEditor.getFieldEditor(null);
		
		//Extract the values from the list
		Object[] statusValues = AssessmentStatus.values();
		String [] list = new String[statusValues.length];
		int i = 0;
		for (Object value : statusValues) {
			list[i] = value.toString();
			i++;
		}
		
		//Sort them
		Arrays.sort(list);
		statusFieldEditor.getListField().setItems(list);
	}
}
