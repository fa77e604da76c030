/*
 * Teaching order record, read-only apart from lessons. It is Serializable so it can be passed
 * between screens, and lessons is then carried along, so LessonVo must be serializable too.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One teaching order of the 教学 tab; state_id 3 待上课, 4 进行中, 5 已完成, 6, 7 已取消. lessons caches
 * the lessons once they were fetched.
 */
public class StudyVo implements Serializable {

	private int id;
	private int course_id;
	/**
	 * Whole number, unlike OrderVo's text state_id, so it compares with ==, e.g. state_id == 5.
	 */
	private int state_id;
	private String course_name;
	private String course_type_name;
	private String sum_buyer;
	private String grade_name;
	private String subject;
	private String version_name;
	private String name;
	private String type;
	private String sum_cost;
	/**
	 * Null until setLessons runs; a null here means the lessons have not been fetched.
	 */
	private List<LessonVo> lessons;

	public int getId() {
		return id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public int getState_id() {
		return state_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCourse_type_name() {
		return course_type_name;
	}

	public String getSum_buyer() {
		return sum_buyer;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getSubject() {
		return subject;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSum_cost() {
		return sum_cost;
	}

	public List<LessonVo> getLessons() {
		return lessons;
	}

	public void setLessons(List<LessonVo> lessons) {
		// Stores the fetched list by reference, so later reads return the same list object.
		this.lessons = lessons;
	}
}
