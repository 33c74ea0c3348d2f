// Stand-in for the host's QMS data model: whether a question is exported.
package org.brinorel.qms.datamodel;

public enum ExportType {
	TRUE, FALSE
}
