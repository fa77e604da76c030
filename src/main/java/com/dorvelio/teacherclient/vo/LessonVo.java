/*
 * Describes one lesson entry that links a course, lesson, order, student and teaching plan. Every
 * value, counts included, is held as a String. It is Serializable, and its accessors only store
 * and return fields.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class LessonVo implements Serializable {

	private String course_id;
	private String lesson_id;
	private String order_id;
	private String state;
	/**
	 * surplus_num, start_lesson_num and end_lesson_num look numeric but are Strings, so comparing
	 * them as text misorders them. For example, "9".compareTo("10") is positive, which puts 9
	 * after 10. Parse them before comparing them or doing arithmetic.
	 */
	private String surplus_num;
	private String course_type_name;
	private String start_lesson_num;

	public String getStart_lesson_num() {
		return start_lesson_num;
	}

	public void setStart_lesson_num(String start_lesson_num) {
		this.start_lesson_num = start_lesson_num;
	}

	public String getCourse_type_name() {
		return course_type_name;
	}

	public void setCourse_type_name(String course_type_name) {
		this.course_type_name = course_type_name;
	}

	public String getSurplus_num() {
		return surplus_num;
	}

	public void setSurplus_num(String surplus_num) {
		this.surplus_num = surplus_num;
	}

	/**
	 * These fields are declared after some accessors. Their placement has no effect, and every
	 * field still reads null until its setter runs.
	 */
	private String course_name;
	private String student_id;
	private String end_lesson_num;
	private String teaching_plan_id;

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEnd_lesson_num() {
		return end_lesson_num;
	}

	public void setEnd_lesson_num(String end_lesson_num) {
		this.end_lesson_num = end_lesson_num;
	}

	public String getTeaching_plan_id() {
		return teaching_plan_id;
	}

	public void setTeaching_plan_id(String teaching_plan_id) {
		this.teaching_plan_id = teaching_plan_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}

}
