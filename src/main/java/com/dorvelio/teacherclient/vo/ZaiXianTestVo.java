/*
 * Holds one test entry: its name, creator and id, the course id and course name it is tied to, a
 * subject id and an int status. Accessors only assign and return, so values are kept exactly as
 * passed, and ints read as 0 until set.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class ZaiXianTestVo implements Serializable {
    private String t_teacher_test_name;
    private String t_teacher_test_creater;
    private int t_teacher_test_id;
    /**
     * The course id and course name are separate fields; changing one leaves the other as it was,
     * so callers set both to keep them matched.
     */
    private int t_college_course_id;
    private int subject_id;
    private String t_college_course_name;
    /**
     * No meaning for status values is defined here, and the setter accepts any int.
     */
    private int status;
    public void setStatus(int status) {
        this.status = status;
    }

    public void setT_college_course_name(String t_college_course_name) {
        this.t_college_course_name = t_college_course_name;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setT_college_course_id(int t_college_course_id) {
        this.t_college_course_id = t_college_course_id;
    }

    public void setT_teacher_test_id(int t_teacher_test_id) {
        this.t_teacher_test_id = t_teacher_test_id;
    }

    public void setT_teacher_test_creater(String t_teacher_test_creater) {
        this.t_teacher_test_creater = t_teacher_test_creater;
    }

    public void setT_teacher_test_name(String t_teacher_test_name) {
        this.t_teacher_test_name = t_teacher_test_name;
    }

    public int getStatus() {
        return status;
    }

    public String getT_college_course_name() {
        return t_college_course_name;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public int getT_college_course_id() {
        return t_college_course_id;
    }

    public int getT_teacher_test_id() {
        return t_teacher_test_id;
    }

    public String getT_teacher_test_creater() {
        return t_teacher_test_creater;
    }

    public String getT_teacher_test_name() {
        return t_teacher_test_name;
    }
}
