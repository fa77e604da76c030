package com.dorvelio.teacherclient.vo;

/**
 * One timetable entry: week_day 1-7 and teacher_state_code, a bit mask of the booked hours.
 */
public class TableStateVo {

	private int id;
	/**
	 * Day of the week, 1 to 7 by the class note; nothing here checks the range.
	 */
	private int week_day;
	private int teacher_state_code;
	private int course_id;
	private String course_name;

	public int getId() {
		return id;
	}

	public int getWeek_day() {
		return week_day;
	}

	public int getTeacher_state_code() {
		return teacher_state_code;
	}

	public int getCourse_id() {
		return course_id;
	}

	public String getCourse_name() {
		return course_name;
	}
}
