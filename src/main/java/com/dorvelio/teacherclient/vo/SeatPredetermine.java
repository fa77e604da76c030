/*
 * Write-only holder for the booking head: every field has a setter and none has a getter. The
 * field names, including ceneterName, are the keys the booking body carries.
 */
package com.dorvelio.teacherclient.vo;

/**
 * Booking head sent as "seatPredetermine" in the seat booking body. ceneterName keeps the
 * spelling used by PredetermineDetail.
 */
public class SeatPredetermine {

	/**
	 * Set by the caller; the class does no checks, so any field left unset stays null.
	 */
	private String centerId;
	private String ceneterName;
	/**
	 * Start and end are kept as given text; no format or order between them is checked here.
	 */
	private String startDateTime;
	private String endDateTime;
	private String courseName;
	private String speaker;
	private String comment;
	private String organization;
	private String phone;
	/**
	 * Underscored, unlike the other camel-case names; the name is part of the body.
	 */
	private String course_type;

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public void setCeneterName(String ceneterName) {
		this.ceneterName = ceneterName;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}
}
