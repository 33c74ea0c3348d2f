// Stand-in for the host's QMS report date editor: a label and a text for an MM-dd-yyyy date.
package org.brinorel.qms.report.dialog.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.dialog.WidgetGridData;
import org.brinorel.qms.ui.model.attribute.adapter.DefaultComboBoxValueAdapter;

public class ReportDateEditor implements IEditor {

	private final DefaultComboBoxValueAdapter input = new DefaultComboBoxValueAdapter();
	private Label label;
	private String labelText = "";

	public IEditor create(Composite parent, String labelText, Boolean isRequired,
			WidgetGridData labelGridData, WidgetGridData editorGridData) {
		this.labelText = labelText;
		label = new Label(parent, SWT.NONE);
		label.setBackground(parent.getBackground());
		setRequired(isRequired);
		EditorUtil.setLayoutData(label, labelGridData);

		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setMessage("MM-dd-yyyy");
		text.setTextLimit(10);
		if (editorGridData == null) {
			GC gc = new GC(text);
			GridData gridData = new GridData();
			gridData.widthHint = gc.textExtent("MM-dd-yyyy_").x;
			gc.dispose();
			text.setLayoutData(gridData);
		}
		EditorUtil.setLayoutData(text, editorGridData);
		text.addModifyListener(e -> input.setValue(text.getText()));
		return this;
	}

	/** Marks the label with an asterisk when required. */
	public void setRequired(boolean required) {
		if (label != null) {
			label.setText(required ? labelText + "*" : labelText);
		}
	}

	/** The adapter holding the typed text; it fires on each edit. */
	public DefaultComboBoxValueAdapter getInput() {
		return input;
	}

	public Object getEditorValue(String reportParamName) {
		return input.getValue().toString().trim();
	}
}
