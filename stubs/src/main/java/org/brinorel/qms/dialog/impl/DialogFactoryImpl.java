// Stand-in for the host's QMS dialog model factory: creates WidgetGridData.
package org.brinorel.qms.dialog.impl;

import org.brinorel.qms.dialog.WidgetGridData;

public class DialogFactoryImpl {

	public static final DialogFactoryImpl eINSTANCE = new DialogFactoryImpl();

	public WidgetGridData createWidgetGridData() {
		return new WidgetGridData();
	}
}
