package com.dorvelio.teacherclient.vo;

/**
 * One course of the teacher's course list; course_state "0" 审核拒绝, "1" 审核中, "2" 审核通过.
 * delete is a client-side flag for the edit mode.
 */
public class CourseListVo {

	private String id;
	private String course_name;
	/**
	 * A text code, so "0", "1" and "2" are compared as strings.
	 */
	private String course_state;
	private String introduction;
	private String sum_course;
	private String grade_name;
	private String subject_name;
	private String mode_name;
	/**
	 * Client-side only. It marks a row chosen for deletion in edit mode.
	 */
	private boolean delete;

	public String getId() {
		return id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCourse_state() {
		return course_state;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSum_course() {
		return sum_course;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public String getMode_name() {
		return mode_name;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
