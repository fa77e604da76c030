/*
 * Carries one outline entry of a chapter: its chapter id, outline id, number and text as Strings,
 * plus a client-side isShowNext flag that starts false.
 */
package com.dorvelio.teacherclient.vo;

import com.google.gson.annotations.Expose;

public class OutlineVo {

	private String chapterID;
	private String outlineID;
	private String outlineNumber;
	private String outlineText;

	public boolean isShowNext() {
		return isShowNext;
	}

	public void setIsShowNext(boolean isShowNext) {
		this.isShowNext = isShowNext;
	}

	@Expose
	private boolean isShowNext=false;
	
	public String getOutlineID() {
		return outlineID;
	}

	public void setOutlineID(String outlineID) {
		this.outlineID = outlineID;
	}

	public String getOutlineNumber() {
		return outlineNumber;
	}

	public void setOutlineNumber(String outlineNumber) {
		this.outlineNumber = outlineNumber;
	}

	public String getOutlineText() {
		return outlineText;
	}

	public void setOutlineText(String outlineText) {
		this.outlineText = outlineText;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	
	
}
