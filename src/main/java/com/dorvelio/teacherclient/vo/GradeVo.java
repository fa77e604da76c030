package com.dorvelio.teacherclient.vo;

/**
 * Grade entry for a list the user can pick from; selected is a client-side flag.
 */
public class GradeVo {

	/**
	 * Client-side flag only. gradeID identifies the grade.
	 */
	private boolean selected;
	private int gradeID;
	private String gradeName;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getGradeID() {
		return gradeID;
	}

	public void setGradeID(int gradeID) {
		this.gradeID = gradeID;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
