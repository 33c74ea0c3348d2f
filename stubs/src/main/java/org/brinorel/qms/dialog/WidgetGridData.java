// Stand-in for the host's QMS dialog model grid data: the layout values EditorUtil turns into a GridData.
package org.brinorel.qms.dialog;

import org.eclipse.swt.SWT;

public class WidgetGridData {

	private int widthHint = SWT.DEFAULT;
	private int horizontalAlignment = SWT.BEGINNING;
	private int verticalAlignment = SWT.CENTER;
	private int horizontalSpan = 1;

	public int getWidthHint() {
		return widthHint;
	}

	public void setWidthHint(int widthHint) {
		this.widthHint = widthHint;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public int getHorizontalSpan() {
		return horizontalSpan;
	}

	public void setHorizontalSpan(int horizontalSpan) {
		this.horizontalSpan = horizontalSpan;
	}
}
