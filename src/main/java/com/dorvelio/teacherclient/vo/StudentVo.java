/*
 * Holds one student's account and profile data as a mutable, serializable bean. Every private
 * field has a matching public getter and setter that only read or assign it, with no checking,
 * trimming or conversion. Numeric fields are plain ints that read as 0 until set, and text fields
 * read as null until set. Times and dates, including the last login time and the birthday, are
 * kept as the strings they were given, so any parsing or formatting happens in the caller.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class StudentVo implements Serializable {
    /**
     * Reads as 0 on a fresh object, so 0 cannot tell an unset uid from a stored zero.
     */
    private int uid;
    private String userName;
    private String nickName;
    private String passwd;
    private String lastLoginTime;
    private String gender;
    private String portrait;
    private String telphone;
    private String email;
    private String qqNumber;
    /**
     * The five ID fields here are stored apart from the name fields below, so setting gradeID does
     * not change gradeName; callers must set each pair together to keep them in step.
     */
    private int areaID;
    private int gradeID;
    private int bookID;
    private int subjectID;
    private int versionID;
    /**
     * An int rather than a boolean, so any value can be stored; the class gives no meaning to
     * particular numbers.
     */
    private int isRequired;
    private int subVersion;
    /**
     * Plain labels with no link to the ID fields above; a null here does not mean the matching ID
     * is unset.
     */
    private String subjectName;
    private String versionName;
    private String bookName;
    private String gradeName;
    private String areaName;
    /**
     * Declared last, and its setter sits after all the getters, but it behaves like every other
     * text field.
     */
    private String birthday;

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

    /**
     * Assigns as given, so passing null clears a birthday that was set before.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
