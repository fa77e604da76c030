/*
 * Carries three money-related values as Strings in package-private fields, so other classes in
 * this package can also reach them directly.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class MoneyStudentVo implements Serializable {

	String orderMoney;
	String Advisable;
	String Available;

	public String getAvailable() {
		return Available;
	}

	/**
	 * The parameter differs from the field only by case, so plain assignment without this already
	 * targets the field.
	 */
	public void setAvailable(String available) {
		Available = available;
	}

	public String getAdvisable() {
		return Advisable;
	}

	public void setAdvisable(String advisable) {
		Advisable = advisable;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

}
