// Stand-in for the host's project time period: a reporting period and its MDS version.
package org.brinorel.qms.project;

import java.util.Date;

import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;

public class TimePeriod {

	private final XMLCalendar startDate;

	private final XMLCalendar endDate;

	private final String version;

	public TimePeriod(Date startDate, Date endDate, String version) {
		this.startDate = new XMLCalendar(startDate, XMLCalendar.DATE);
		this.endDate = new XMLCalendar(endDate, XMLCalendar.DATE);
		this.version = version;
	}

	public XMLCalendar getStartDate() {
		return startDate;
	}

	public XMLCalendar getEndDate() {
		return endDate;
	}

	public String getVersion() {
		return version;
	}
}
