/*
 * Holds just two ints, t_teacher_shiti_id and shiti_type, under the same names ShiTiDetailXuanZe
 * uses. Both read 0 until set.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class ShiTiXinXiVo implements Serializable {

	private int t_teacher_shiti_id;
	private int shiti_type;

	public void setShiti_type(int shiti_type) {
		this.shiti_type = shiti_type;
	}

	public void setT_teacher_shiti_id(int t_teacher_shiti_id) {
		this.t_teacher_shiti_id = t_teacher_shiti_id;
	}

	public int getShiti_type() {
		return shiti_type;
	}

	public int getT_teacher_shiti_id() {
		return t_teacher_shiti_id;
	}

}
