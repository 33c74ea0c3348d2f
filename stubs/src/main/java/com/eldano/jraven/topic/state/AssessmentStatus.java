// Stand-in for the host's assessment states: the text stored in assessment.status.
package com.eldano.jraven.topic.state;

public enum AssessmentStatus {
	INCOMPLETE("Incomplete"), COMPLETE("Complete"), EXPORTED("Exported"), ACCEPTED("Accepted"),
	REJECTED("Rejected");

	private final String text;

	AssessmentStatus(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
