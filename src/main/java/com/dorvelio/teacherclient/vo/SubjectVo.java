/*
 * Describes one subject that can be shown as picked or not: a name, an int ID, a deleted marker
 * held as text, and a selected flag, each read and written through plain accessors.
 */
package com.dorvelio.teacherclient.vo;

import com.google.gson.annotations.Expose;

public class SubjectVo {
    /**
     * Gson reads this annotation only when its builder is told to exclude fields without it; in
     * that mode, selected is the only field written or read.
     */
    @Expose
    private boolean selected;

    private String subjectName;//科目名称
    private String idDeleted;//是否已删除

    private int subjectID;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getIdDeleted() {
        return idDeleted;
    }

    public void setIdDeleted(String idDeleted) {
        this.idDeleted = idDeleted;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }
}
