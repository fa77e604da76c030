/*
 * Holds one shiti record: its int id, type and subject id, the shiti_tigan text, four option
 * strings option_a to option_d, daan, jiexi, shiti_desc and creator. It is Serializable, and every
 * field is an int or a String. The accessors only store and return values.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class ShiTiDetailXuanZe implements Serializable {
	/**
	 * The int fields t_teacher_shiti_id, subject_id and shiti_type read 0 until set, so 0 cannot
	 * be told apart from a missing value.
	 */
	private int t_teacher_shiti_id;
	private String shiti_tigan;
	private String creator;
	/**
	 * There are exactly four option fields, so a record with more options cannot be held without
	 * adding fields and accessors. Unused options simply stay null.
	 */
	private String option_a;
	private String option_b;
	private String option_c;
	private String option_d;
	private int subject_id;
	private String shiti_desc;
	private int shiti_type;
	private String daan;
	private String jiexi;

	
	
	public void setJiexi(String jiexi) {
		this.jiexi = jiexi;
	}



	public void setDaan(String daan) {
		this.daan = daan;
	}



	public void setShiti_type(int shiti_type) {
		this.shiti_type = shiti_type;
	}



	public void setShiti_desc(String shiti_desc) {
		this.shiti_desc = shiti_desc;
	}



	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}



	public void setOption_a(String option_a) {
		this.option_a = option_a;
	}



	public void setOption_b(String option_b) {
		this.option_b = option_b;
	}



	public void setOption_c(String option_c) {
		this.option_c = option_c;
	}



	public void setOption_d(String option_d) {
		this.option_d = option_d;
	}



	public void setT_teacher_shiti_id(int t_teacher_shiti_id) {
		this.t_teacher_shiti_id = t_teacher_shiti_id;
	}



	public void setShiti_tigan(String shiti_tigan) {
		this.shiti_tigan = shiti_tigan;
	}



	public void setCreator(String creator) {
		this.creator = creator;
	}



	public String getJiexi() {
		return jiexi;
	}



	public String getDaan() {
		return daan;
	}



	public int getShiti_type() {
		return shiti_type;
	}



	public String getShiti_desc() {
		return shiti_desc;
	}



	public int getSubject_id() {
		return subject_id;
	}



	public String getOption_a() {
		return option_a;
	}



	public String getOption_b() {
		return option_b;
	}



	public String getOption_c() {
		return option_c;
	}



	public String getOption_d() {
		return option_d;
	}



	public int getT_teacher_shiti_id() {
		return t_teacher_shiti_id;
	}



	public String getShiti_tigan() {
		return shiti_tigan;
	}



	public String getCreator() {
		return creator;
	}

	

}
