/*
 * Carries one book's identifiers and display names, with every id kept as a String, plus a
 * client-side isShowNext flag. Values move in and out only through the paired getters and setters.
 * No method validates or converts them, so a null or empty id is stored exactly as given.
 */
package com.dorvelio.teacherclient.vo;

import com.google.gson.annotations.Expose;

public class BookVo {

	private String bookID;
	private String idDeleted;
	private String areaID;
	private String gradeID;
	private String subjectID;
	private String versionID;
	private String subVersion;
	private String bookName;
	private String isRequired;
	private String subjectName;
	private String gradeName;
	private String versionName;
	
	/**
	 * The getter and setter use the boolean pattern isShowNext / setIsShowNext for the field that
	 * is declared below them.
	 */
	public boolean isShowNext() {
		return isShowNext;
	}

	public void setIsShowNext(boolean isShowNext) {
		this.isShowNext = isShowNext;
	}

	@Expose
	private boolean isShowNext=false;
	
	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getIdDeleted() {
		return idDeleted;
	}

	public void setIdDeleted(String idDeleted) {
		this.idDeleted = idDeleted;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public String getGradeID() {
		return gradeID;
	}

	public void setGradeID(String gradeID) {
		this.gradeID = gradeID;
	}

	public String getVersionID() {
		return versionID;
	}

	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getSubVersion() {
		return subVersion;
	}

	public void setSubVersion(String subVersion) {
		this.subVersion = subVersion;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	
	
}
