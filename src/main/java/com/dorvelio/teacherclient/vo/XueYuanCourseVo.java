/*
 * Carries one course's data: id, name, type code, subject id, description, video and picture
 * paths, price, free-or-paid code, creation date and speaker, alongside two paging values,
 * page_size and now_page. Every field has a getter and setter that assign or return it unchanged,
 * so any range or code checks are left to callers.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class XueYuanCourseVo implements Serializable {
    private int t_college_course_id;
    private String course_name;
    /**
     * Unset, this reads as 0, which is neither coded value; the setter accepts any int without
     * checking it against the codes.
     */
    private int course_type;//1、课程包  2、视频课
    private int subject_id;
    /**
     * page_size and now_page sit beside the course fields and are stored as given; nothing here
     * checks that they are positive.
     */
    private int page_size;
    private int now_page;
    private String course_desc;
    private String video_path;
    private String pic_path;
    /**
     * Kept as text, so no rounding or number parsing happens in this class.
     */
    private String price;
    /**
     * As with course_type, a fresh object reads 0 here, outside both listed codes.
     */
    private int is_free;//1、免费  2、收费
    private String create_date;
    private String speaker;

    public void setT_college_course_id(int t_college_course_id) {
        this.t_college_course_id = t_college_course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    /**
     * Stores any int; callers comparing against 1 or 2 must handle other values themselves.
     */
    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getT_college_course_id() {
        return t_college_course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getNow_page() {
        return now_page;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getSpeaker() {
        return speaker;
    }
}
