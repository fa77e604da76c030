package com.dorvelio.teacherclient.vo;

/**
 * Textbook version entry for a list the user can pick from; selected is a client-side flag.
 */
public class VersionVo {

	/**
	 * Client-side only: whether the user ticked this row; false until setSelected is called.
	 */
	private boolean selected;
	private int versionID;
	private String versionName;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getVersionID() {
		return versionID;
	}

	public void setVersionID(int versionID) {
		this.versionID = versionID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
