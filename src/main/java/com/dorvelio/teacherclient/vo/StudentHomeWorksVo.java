/*
 * Describes one student task: the task, teacher-task, order, course, lesson and subject ids, the
 * exercise count, a state code and a lesson range. It also holds display text such as the course,
 * task and teacher names, the portrait URL and the deadline. It is Serializable, holds only ints
 * and Strings, and its accessors only store and return fields.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class StudentHomeWorksVo implements Serializable {

	private int student_task_id;
	private int teacher_task_id;
	/**
	 * All ids and counts here are ints that read 0 until set. In LessonVo, the same order_id,
	 * course_id and lesson_id are Strings instead.
	 */
	private int order_id;
	private int course_id;
	private int lesson_id;
	private int exercise_num;
	private int state;
	/**
	 * deadline is a String, so no date format is enforced. Comparing two deadlines as text orders
	 * them correctly only if both use one fixed-width format.
	 */
	private String deadline;
	private String portrait_url;
	private String course_name;
	private int subject_id;
	private String task_name;
	private String teacher_name;
	/**
	 * start_lesson_num and end_lesson_num are stored separately and never checked against each
	 * other, so a range such as 5 to 3 is kept as given.
	 */
	private int start_lesson_num;
	
	private int  end_lesson_num;
	private int teacher_uid;
	
	public void setStart_lesson_num(int start_lesson_num) {
		this.start_lesson_num = start_lesson_num;
	}

	public void setExercise_num(int exercise_num) {
		this.exercise_num = exercise_num;
	}

	public void setPortrait_url(String portrait_url) {
		this.portrait_url = portrait_url;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setStudent_task_id(int student_task_id) {
		this.student_task_id = student_task_id;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setTeacher_task_id(int teacher_task_id) {
		this.teacher_task_id = teacher_task_id;
	}

	public void setEnd_lesson_num(int end_lesson_num) {
		this.end_lesson_num = end_lesson_num;
	}

	public void setTeacher_uid(int teacher_uid) {
		this.teacher_uid = teacher_uid;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getStart_lesson_num() {
		return start_lesson_num;
	}

	public int getExercise_num() {
		return exercise_num;
	}

	public String getPortrait_url() {
		return portrait_url;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public int getState() {
		return state;
	}

	public String getCourse_name() {
		return course_name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getStudent_task_id() {
		return student_task_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public int getTeacher_task_id() {
		return teacher_task_id;
	}

	public int getEnd_lesson_num() {
		return end_lesson_num;
	}

	public int getTeacher_uid() {
		return teacher_uid;
	}

	public int getCourse_id() {
		return course_id;
	}

	public int getLesson_id() {
		return lesson_id;
	}

	public String getDeadline() {
		return deadline;
	}
	

	


}
