// Stand-in for the host's QMS data model: how a question is displayed.
package org.brinorel.qms.datamodel;

public enum Display {
	BIRTH, CHECKBOX, CHECKBOX_2STATE, CHECKBOX_OSTATE, COMBO, SIGNATURE_LINE, DISPLAYTEXT, GRID, TEXT
}
