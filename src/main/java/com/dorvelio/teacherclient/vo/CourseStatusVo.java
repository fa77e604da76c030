package com.dorvelio.teacherclient.vo;

/**
 * One choice of the order filter list: status is the code sent to the server, name the label.
 */
public class CourseStatusVo {

	/**
	 * status is what the server receives. name is only shown.
	 */
	private String status;
	private String name;
	/**
	 * Client-side state of the filter list.
	 */
	private boolean selected;

	public CourseStatusVo(String status, String name, boolean selected) {
		this.status = status;
		this.name = name;
		this.selected = selected;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
