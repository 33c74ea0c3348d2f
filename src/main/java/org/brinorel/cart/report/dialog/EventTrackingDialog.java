/*
 * Shows a modal SWT dialog where the user picks an event category and a date range, then opens a
 * Jasper report viewer for that choice. open() creates the shell, has ReportDialogForm build the
 * combo box, the two date editors and the OK/Cancel buttons, centers the shell and runs its own
 * event loop until the shell is disposed. ButtonSelectionListener sends OK to showReportViewer,
 * which gathers the field values into one parameter map, runs validateFields, then picks a report
 * path and data source by event. The editor fields are assigned only in createClientArea, so the
 * button handlers depend on the form having been built first.
 */
package org.brinorel.cart.report.dialog;

import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingAssessmentJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingPatientJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingProviderJRDataSource;
import com.eldano.jraven.report.jreports.jrimpl.eventtracking.EventTrackingUserJRDataSource;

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
import org.brinorel.cart.admin.AdminManager;
import org.brinorel.cart.dao.Activator;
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
import org.brinorel.qms.ui.model.attribute.editor.ComboBoxEditor;
import org.brinorel.qms.ui.model.attribute.editor.ComboBoxFieldEditor;
import org.brinorel.qms.ui.util.WidgetToolkit;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.brinorel.qms.util.DateUtils;

/**
 * The Class EventTrackingDialog.
 */
public class EventTrackingDialog extends Dialog {

	/** The event combo editor. */
	private ComboBoxEditor eventComboEditor;

	/** The from date. */
	private ReportDateEditor fromDate;

	/** The to date. */
	private ReportDateEditor toDate;

	/** The dialog shell. */
	private Shell dialogShell;

	/** The Constant OK_BTN. */
	static final int OK_BTN = 0;

	/** The Constant CANCEL_BTN. */
	static final int CANCEL_BTN = 1;

	/** The btn sel listener. */
	private ButtonSelectionListener btnSelListener = new ButtonSelectionListener();

	/** The report name. */
	private String reportName;

	/** The title. */
	private String title;

	/** The Constant START_DATE. */
	private static final String START_DATE = "start_date";

	/** The Constant END_DATE. */
	private static final String END_DATE = "end_date";

	/** The Constant EVENT. */
	private static final String EVENT = "event";

	/**
	 * Combo box display value.
	 * 
	 * @param tp
	 *            the tp
	 * @return the string
	 */
	@SuppressWarnings("unused")
	private String comboBoxDisplayValue(TimePeriod tp) {
		// Builds a label of the start and end dates, each in MM/dd/yyyy form, joined by " - ",
		// followed by the period's version in parentheses.
		XMLCalendar startDate = tp.getStartDate();
		XMLCalendar endDate = tp.getEndDate();
		return DateUtils.getDate(startDate.getDate(), "MM/dd/yyyy") + " - "
				+ DateUtils.getDate(endDate.getDate(), "MM/dd/yyyy")
				+ " (" + tp.getVersion().toString() + ")";
	}

	/**
	 * Instantiates a new event tracking dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param reportName
	 *            the report name
	 * @param title
	 *            the title
	 */
	public EventTrackingDialog(Shell parentShell, String reportName,
			String title) {
		// Only stores the arguments; no widgets exist until open() is called.
		super(parentShell);
		this.reportName = reportName;
		this.title = title;
	}

	/**
	 * Open.
	 */
	public void open() {
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open.
		dialogShell = new Shell(getParent(), SWT.DIALOG_TRIM
				| SWT.APPLICATION_MODAL);

		Display display = getParent().getDisplay();
		WhiteSettings setting = new WhiteSettings();

		GridLayout layout = new GridLayout();
		dialogShell.setLayout(layout);

		// The white settings are applied to the shell before the form adds its children.
		setting.setupControl(dialogShell);
		ReportDialogForm reportDialogForm = new ReportDialogForm();

		reportDialogForm.createControl(dialogShell, setting);

		// pack() sizes the shell to its contents, so the size computed next matches what is shown.
		dialogShell.pack();

		Point size = dialogShell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Rectangle screenSize = display.getPrimaryMonitor().getBounds();

		// Centers on the primary monitor, not on the parent shell: a 1920-pixel-wide screen and a
		// 400-pixel-wide dialog give x = (1920 - 400) / 2 = 760.
		int x = (screenSize.width - size.x) / 2;
		int y = (screenSize.height - size.y) / 2;
		dialogShell.setLocation(x, y);

		dialogShell.setText(title);
		dialogShell.open();

		// Blocks open() until the shell is disposed, which happens when Cancel is pressed, when OK
		// succeeds or when the window is closed.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * The Class ReportDialogForm.
	 */
	class ReportDialogForm extends DefaultForm {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.brinorel.qms.ui.forms.DefaultForm#createClientArea(org.eclipse.swt
		 * .widgets.Composite, org.brinorel.qms.ui.widget.IWidgetSettings)
		 */
		protected Control createClientArea(Composite parent,
				IWidgetSettings settings) {
			// Builds the two-column body: a required-field note, the event combo, a group holding
			// the two date editors, and a centered row of buttons.
			Composite comp = new Composite(parent,
					settings.getStyle("Composite.Style"));
			settings.setupControl(comp);

			GridLayout gridLayout = new GridLayout(2, false);

			gridLayout.marginLeft = 20;
			gridLayout.marginRight = 20;

			comp.setLayout(gridLayout);

			GridData gridData = new GridData();
			Label requiredLabel = WidgetToolkit.createLabel(comp,
					"* = Required Field", 2);
			GridData requiredLabelData = (GridData) requiredLabel
					.getLayoutData();
			// Spanning both columns puts the note on its own row above the editors.
			requiredLabelData.horizontalSpan = 2;
			settings.setupControl(requiredLabel);

			WidgetGridData editorGridData = DialogFactoryImpl.eINSTANCE
					.createWidgetGridData();

			editorGridData.setWidthHint(230);

			eventComboEditor = new ComboBoxEditor(settings);
			eventComboEditor.setLabelText("Event*");
			eventComboEditor.setRequired(true);
			// These four fixed strings must match the equalsIgnoreCase checks in showReportViewer;
			// a label that matches none of them leaves no report chosen for that event.
			eventComboEditor.setInput(new DefaultComboBoxValueAdapter() {
				@Override
				protected IListContentProvider createListContentProvider(
						Object object) {
					return new DefaultAttributeListContentProvider() {
						@Override
						public Object[] getElements(Object inputElement) {
							return new Object[] { "Assessment Data", "User",
									"Facility", "Resident" };
						}
					};
				}
			});

			ComboBoxFieldEditor eventFieldEditor = (ComboBoxFieldEditor) eventComboEditor
					.getFieldEditor(comp);

			eventFieldEditor.setDropDown(true);

			Control[] eventEditorCtl = eventFieldEditor
					.getControls(comp);
			gridData = new GridData();
			gridData.widthHint = 230;
			// Only the second control returned by the field editor gets the 230-pixel width hint.
			eventEditorCtl[1].setLayoutData(gridData);

			ReportGroup reportGroup = new ReportGroup();
			WidgetGridData reportGroupData = DialogFactoryImpl.eINSTANCE
					.createWidgetGridData();
			reportGroupData.setHorizontalAlignment(SWT.FILL);
			reportGroupData.setHorizontalSpan(2);
			reportGroupData.setVerticalAlignment(SWT.CENTER);

			// The date editors sit inside a group titled "Event Date", which holds a centered
			// ReportComposite spanning both columns.
			Composite reportGroupComposite = reportGroup.create(comp,
					"Event Date", true, null, reportGroupData);

			ReportComposite reportWidget = new ReportComposite();

			WidgetGridData compositeGrid = DialogFactoryImpl.eINSTANCE
					.createWidgetGridData();
			compositeGrid.setHorizontalAlignment(SWT.CENTER);
			compositeGrid.setHorizontalSpan(2);
			compositeGrid.setVerticalAlignment(SWT.CENTER);
			Composite reportComposite = reportWidget.create(
					reportGroupComposite, "Report Widget", true, null,
					compositeGrid);

			fromDate = new ReportDateEditor();
			fromDate.create(reportComposite, "From", true, null, null);
			fromDate.setRequired(true);

			toDate = new ReportDateEditor();
			toDate.create(reportComposite, "To", true, null, null);
			toDate.setRequired(true);

			Composite buttonInfo = new Composite(comp, SWT.NONE);
			gridData = new GridData(SWT.CENTER, SWT.CENTER, true, true);
			gridData.horizontalSpan = 2;
			buttonInfo.setLayoutData(gridData);
			RowLayout buttonRowLayout = new RowLayout();
			buttonRowLayout.spacing = 5;
			buttonInfo.setLayout(buttonRowLayout);

			settings.setupControl(buttonInfo);

			// ok button
			Button okButton = new Button(buttonInfo,
					settings.getStyle("Button.Style"));
			settings.setupControl(okButton);
			okButton.setText("&OK");
			// The Integer tag is how the shared listener tells the buttons apart; widgetSelected
			// casts getData() back to Integer.
			okButton.setData(new Integer(OK_BTN));
			RowData rowData = new RowData();
			rowData.width = 60;
			okButton.setLayoutData(rowData);
			okButton.addSelectionListener(btnSelListener);

			// cancel button
			Button cancelBtn = new Button(buttonInfo,
					settings.getStyle("Button.Style"));
			settings.setupControl(cancelBtn);
			cancelBtn.setText("Can&cel");
			cancelBtn.setData(new Integer(CANCEL_BTN));
			rowData = new RowData();
			rowData.width = 60;
			cancelBtn.setLayoutData(rowData);
			cancelBtn.addSelectionListener(btnSelListener);

			// Pressing Enter in the dialog triggers OK.
			dialogShell.setDefaultButton(okButton);

			return comp;
		}
	}

	/**
	 * Handles the OK and Cancel buttons: OK shows the report and closes the
	 * dialog when it succeeds, Cancel closes the dialog.
	 */
	class ButtonSelectionListener extends SelectionAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@SuppressWarnings("static-access")
		public void widgetSelected(SelectionEvent e) {
			// OK closes the shell only when showReportViewer returns true, so a validation error
			// or a failed report leaves the dialog open with the user's entries intact.
			Button button = (Button) e.widget;
			switch (((Integer) button.getData()).intValue()) {
			case OK_BTN:

				if (showReportViewer()) {
					dialogShell.close();
				}
				break;
			case CANCEL_BTN: {
				dialogShell.close();
				break;
			}
			}
		}
	}

	/**
	 * Validate fields.
	 * 
	 * @param params
	 *            the params
	 * @return true, if successful
	 */
	private boolean validateFields(Map<String, String> params) {
		try {
			// Puts the three values into the validator's input under its keys; the event value
			// also passes through getFieldDateValue, but it is typed as a String.
			Map<String, FormData> authParams = new HashMap<String, FormData>(3);
			authParams.put("REPORTS_FROM_DATE", new FormData(new SingleData(
					getFieldDateValue(params.get(START_DATE)),
					DataTypes.Type.Date)));
			authParams.put("REPORTS_TO_DATE", new FormData(new SingleData(
					getFieldDateValue(params.get(END_DATE)),
					DataTypes.Type.Date)));
			authParams.put("REPORTS_EVENT", new FormData(new SingleData(
					getFieldDateValue(params.get(EVENT)),
					DataTypes.Type.String)));
			FormValidator validator = FormValidatorFactory.createValidator();
			List<ValidationError> errors = validator.validate(authParams);
			// Errors are joined as "code message" lines with no trailing newline; two errors give
			// "c1 m1\nc2 m2".
			if (errors.size() > 0) {
				StringBuffer sb = new StringBuffer(0);
				for (int i = 0; i < errors.size(); i++) {
					ValidationError error = errors.get(i);
					sb.append(error.getCode() + " " + error.getMessage());
					if (i != errors.size() - 1)
						sb.append("\n");
				}
				// setDefaultImage is static, so clearing it affects every MessageDialog opened
				// afterwards, not only this one.
				MessageDialog.setDefaultImage(null);
				MessageDialog.openError(dialogShell, "Errors", sb.toString());
				return false;
			} else
				return true;
		} catch (ExpressionEngineException e) {
			// An expression-engine failure counts as passing validation: it is reported unless its
			// severity is INFO, and the method returns true, so the report still runs.
			if (!e.getSeverity().equals(
					ExpressionEngineException.Severity.INFO))
				ExceptionHandler.handleException(e, false);
			return true;
		}
	}

	/**
	 * Show report viewer.
	 * 
	 * @return true, if successful
	 */
	private boolean showReportViewer() {
		try {

			// The wait cursor is reset to the arrow in the finally block on every exit path,
			// including an early return after failed validation.
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(
					SWT.CURSOR_WAIT));

			Map<String, String> map = new HashMap<String, String>(10);
			// Calling toString() on an empty editor value throws NullPointerException; the catch
			// below reports it and returns false.
			map.put(START_DATE, fromDate.getEditorValue(null).toString());
			map.put(END_DATE, toDate.getEditorValue(null).toString());
			map.put(EVENT, eventComboEditor.getValue().toString());
			// The same map serves as the data source's input and as the report parameters, so
			// every entry added here and below reaches both.
			map.put("ReportTitle", title);

			if (validateFields(map) == false) {
				return false;
			}

			User user = AdminManager.getUserManager().getLoggedInUser();
			// Falls back to the id "SYSTEM" when no user is logged in.
			String currentUser = (user != null) ? user.getId() : "SYSTEM";

			map.put("requestedUser", currentUser);

			// Produces a header such as "<from> thru <to>", using the same strings put into the
			// map above.
			String headerDate = new StrBuilder().append(
					fromDate.getEditorValue(null).toString()).append(" thru ")
					.append(toDate.getEditorValue(null).toString()).toString();
			map.put("dateHeader", headerDate);

			String event = StringUtils.stripToEmpty(eventComboEditor.getValue()
					.toString());

			ReportViewerModel reportModel = new ReportViewerModel();

			// The field reportName is overwritten here and keeps its value across OK clicks; if no
			// branch matches, the previous name stays and no data source is set.
			if (StringUtils.equalsIgnoreCase(event, "Assessment Data")) {
				reportName = "platform:/plugin/org.brinorel.cart.report/reports/event_tracking_assessment.jasper";
				reportModel
						.setJrDataSource(new EventTrackingAssessmentJRDataSource(
								map));
			} else if (StringUtils.equalsIgnoreCase(event, "User")) {
				reportName = "platform:/plugin/org.brinorel.cart.report/reports/event_tracking_employee.jasper";
				reportModel.setJrDataSource(new EventTrackingUserJRDataSource(
						map));
			} else if (StringUtils.equalsIgnoreCase(event, "Facility")) {
				reportName = "platform:/plugin/org.brinorel.cart.report/reports/event_tracking_provider.jasper";
				reportModel
						.setJrDataSource(new EventTrackingProviderJRDataSource(
								map));
			} else if (StringUtils.equalsIgnoreCase(event, "Resident")) {
				reportName = "platform:/plugin/org.brinorel.cart.report/reports/event_tracking_resident.jasper";
				reportModel
						.setJrDataSource(new EventTrackingPatientJRDataSource(
								map));
			}

			// All map entries are in place before the model gets the map, including requestedUser
			// and dateHeader.
			reportModel.setParameterMap(map);
			reportModel.setCompleteReportName(reportName);
			reportModel.setPartName(title);
			reportModel.setSessionFactory(Activator.getDefault()
					.getSessionFactory());
			MultipleReportDialog dialog = MultipleReportDialog
					.getReportDialog();

			dialog.setReportModel(reportModel);
			dialog.open();
		} catch (Exception e) {
			ExceptionHandler.handleException(e, false);
			return false;
		} finally {
			dialogShell.setCursor(dialogShell.getDisplay().getSystemCursor(
					SWT.CURSOR_ARROW));
		}

		// Reached only when the report dialog opened without an exception.
		return true;
	}

	/**
	 * Gets the value.
	 * 
	 * @param editor
	 *            the editor
	 * @param reportParamName
	 *            the report param name
	 * @return the value
	 */
	public Object getValue(IEditor editor, String reportParamName) {
		// Delegates to the editor, which can use the parameter name to decide what form the value
		// takes.
		return editor.getEditorValue(reportParamName);
	}

	/**
	 * Gets the field date value.
	 * 
	 * @param value
	 *            the value
	 * @return the field date value
	 */
	private String getFieldDateValue(String value) {
		// Returns "" when the value holds nothing but dashes and whitespace, and otherwise returns
		// it unchanged: " - - " gives "", "12-34" stays "12-34". A null value also gives "",
		// because commons-lang replace returns null and stripToEmpty turns that into "".
		String newValue = StringUtils.stripToEmpty(StringUtils.replace(value,
				"-", " "));
		if ("".equals(StringUtils.stripToEmpty(newValue))) {
			return "";
		} else {
			return value;
		}
	}
}
