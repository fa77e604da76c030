/*
 * Holds one student's account, contact and profile details, together with the area, grade, book,
 * subject and version linked to that student, both as numeric ids and as names. It implements
 * Serializable, and every field is a String or an int, so an instance can go through Java
 * serialization as it is. Setters and getters only store and return fields, and nothing checks
 * that an id matches its name.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class ChooseStudentVo implements Serializable {

	/**
	 * uid and the other int fields read 0 until set, so an unset id cannot be told apart from a
	 * real id of 0. The String fields read null instead.
	 */
	private int uid;
	private String userName;
	private String nickName;
	/**
	 * lastLoginTime and birthday are plain Strings, so no date format is enforced here.
	 */
	private String passwd;
	private String lastLoginTime;
	private String gender;
	private String portrait;
	private String telphone;
	private String email;
	private String qqNumber;
	/**
	 * In BookVo these same ids are Strings, but here they are ints. Copying between the two needs
	 * a conversion: Integer.parseInt turns "12" into 12 and throws NumberFormatException on text
	 * such as "12a".
	 */
	private int areaID;
	private int gradeID;
	private int bookID;
	private int subjectID;
	private int versionID;
	private int isRequired;
	private int subVersion;
	private String subjectName;
	private String versionName;
	private String bookName;
	private String gradeName;
	private String areaName;
	private String birthday;

	
	
	/**
	 * Each setter overwrites its field with no check, so null text or a negative id is accepted as
	 * given.
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public void setGradeID(int gradeID) {
		this.gradeID = gradeID;
	}

	public void setBookID(int bookID) {
		this.bookID = bookID;
	}

	public void setSubjectID(int subjectID) {
		this.subjectID = subjectID;
	}

	public void setVersionID(int versionID) {
		this.versionID = versionID;
	}

	public void setIsRequired(int isRequired) {
		this.isRequired = isRequired;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getGender() {
		return gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getEmail() {
		return email;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public int getAreaID() {
		return areaID;
	}

	public int getGradeID() {
		return gradeID;
	}

	public int getBookID() {
		return bookID;
	}

	public int getSubjectID() {
		return subjectID;
	}

	public int getVersionID() {
		return versionID;
	}

	public int getIsRequired() {
		return isRequired;
	}

	public int getSubVersion() {
		return subVersion;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getBookName() {
		return bookName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getAreaName() {
		return areaName;
	}


	public String getBirthday() {
		return birthday;
	}
	

}
