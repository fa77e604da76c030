/*
 * Read-only order record. It is Serializable, so it can be passed whole between screens, for
 * example in an Intent extra.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

/**
 * One order; state_id "1" 待支付, "2" 已支付, "3" 待上课, "4" 进行中, "5" 已完成, "6" 待取消, "7" 已取消.
 */
public class OrderVo implements Serializable {

	private String id;
	private String course_name;
	private String nick_name;
	private String mode_name;
	private String surplus_num;
	/**
	 * Kept as text, so the codes must be compared as strings, e.g. "5".equals(state_id), not as
	 * numbers.
	 */
	private String state_id;
	private String sum_cost;
	private String introduction;
	/**
	 * Course type already as a label.
	 */
	private String course_type_name;

	public String getId() {
		return id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getMode_name() {
		return mode_name;
	}

	public String getSurplus_num() {
		return surplus_num;
	}

	public String getState_id() {
		return state_id;
	}

	public String getSum_cost() {
		return sum_cost;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getCourse_type_name() {
		return course_type_name;
	}
}
