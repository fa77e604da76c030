package com.dorvelio.teacherclient.vo;

/**
 * One past experience; the dates are kept as the text they were given.
 */
public class ExpVo {

	private String exp_desc;
	/**
	 * Both dates are kept as text and never parsed, so their format is whatever was given.
	 */
	private String start_date;
	private String end_date;

	public String getExp_desc() {
		return exp_desc;
	}

	public void setExp_desc(String exp_desc) {
		this.exp_desc = exp_desc;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
}
