/*
 * Holds one teacher's profile and totals, parsed from the reply's "teacher" object. The outer
 * class only wraps that object. The nested Teacher class exposes each field through a getter and
 * has no setters, so values come only from parsing.
 */
package com.dorvelio.teacherclient.vo;

/**
 * Reply of get_teacher.do: {"teacher": {...}}. All values are text, as they go straight into
 * TextViews.
 */
public class HomeTeacherVo {

	/**
	 * Null when the reply has no "teacher" key.
	 */
	private Teacher teacher;

	public Teacher getTeacher() {
		return teacher;
	}

	/**
	 * Field names match the reply's JSON keys, so renaming a field breaks the parse of that value.
	 */
	public static class Teacher {

		private String name;
		private String introduction;
		/**
		 * The portrait address as the server sends it; the class adds no domain prefix.
		 */
		private String portrait_url;
		private String telphone;
		private String gender;
		private String qq_number;
		private String email;
		private String education;
		private String academy;
		private String major;
		/**
		 * Totals and counts are kept as text too, so numeric work needs parsing first, e.g. "12"
		 * to 12.
		 */
		private String year_of_teaching;
		private String sum_income;
		private String sum_student_num;
		private String sum_score;
		private String sum_be_collected;
		private String sum_buy_num;
		private String sum_intention_num;
		private String sum_beva_num;

		public String getName() {
			return name;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getPortrait_url() {
			return portrait_url;
		}

		public String getTelphone() {
			return telphone;
		}

		public String getGender() {
			return gender;
		}

		public String getQq_number() {
			return qq_number;
		}

		public String getEmail() {
			return email;
		}

		public String getEducation() {
			return education;
		}

		public String getAcademy() {
			return academy;
		}

		public String getMajor() {
			return major;
		}

		public String getYear_of_teaching() {
			return year_of_teaching;
		}

		public String getSum_income() {
			return sum_income;
		}

		public String getSum_student_num() {
			return sum_student_num;
		}

		public String getSum_score() {
			return sum_score;
		}

		public String getSum_be_collected() {
			return sum_be_collected;
		}

		public String getSum_buy_num() {
			return sum_buy_num;
		}

		public String getSum_intention_num() {
			return sum_intention_num;
		}

		public String getSum_beva_num() {
			return sum_beva_num;
		}
	}
}
