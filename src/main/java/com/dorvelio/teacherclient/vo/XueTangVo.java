/*
 * Describes one center with name, description, address, phone, seat counts, type and images. Two
 * getters give null seat counts the text "0", and both image getters prepend Const.DOMAIN to
 * stored paths, so setters take paths without that prefix and the getters return full addresses.
 * Other accessors store and return values unchanged. Objects are built through the six-argument
 * constructor, the only one, and the remaining fields are then filled through setters.
 */
package com.dorvelio.teacherclient.vo;

import com.dorvelio.teacherclient.constant.Const;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XueTangVo implements Serializable {
    private String centerName;
    private String centerDesc;
    private String centerAddr;
    private String phone;
    /**
     * seatNum and usableSeat are text, and their getters turn null into "0", so a null never
     * reaches a caller; useSeat has no such default and may be returned as null.
     */
    private String seatNum;
    private String useSeat;
    private String placeType;
    private String centerImgUrl;
    /**
     * Holds paths without the domain prefix; the getter adds it on each read.
     */
    private List<String> centerImgUrlList;

    private String centerId;
    private String usableSeat;
    private String course_type;

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCenterDesc() {
        return centerDesc;
    }

    public void setCenterDesc(String centerDesc) {
        this.centerDesc = centerDesc;
    }

    public String getCenterAddr() {
        return centerAddr;
    }

    public void setCenterAddr(String centerAddr) {
        this.centerAddr = centerAddr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Only null is replaced: a never-set seatNum reads as "0", while a stored "12" is returned as
     * "12".
     */
    public String getSeatNum() {
        return seatNum==null?"0":seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    /**
     * Reads and writes the useSeat field under the name useNum; unlike the other seat getters it
     * applies no "0" default.
     */
    public String getUseNum() {
        return useSeat;
    }

    public void setUseNum(String useSeat) {
        this.useSeat = useSeat;
    }

    public String getUsableSeat() {
        return usableSeat==null?"0":usableSeat;
    }

    public void setUsableSeat(String usableSeat) {
        this.usableSeat = usableSeat;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    /**
     * Joins the prefix on every call, so storing an already prefixed value would repeat it; for
     * "img/a.jpg" the result is Const.DOMAIN followed by "img/a.jpg".
     */
    public String getCenterImgUrl() {
        return Const.DOMAIN + centerImgUrl;
    }

    public void setCenterImgUrl(String centerImgUrl) {
        this.centerImgUrl = centerImgUrl;
    }

    /**
     * Returns a new list with the server prefix added to each entry, for example "a.jpg" becomes
     * the prefix plus "a.jpg". The stored list is not changed. If it was never set, the list is
     * empty.
     */
    public List<String> getCenterImgUrlList() {
        List<String> urls=new ArrayList<>();
        if(centerImgUrlList!=null&&centerImgUrlList.size()>0){
            for(int i=0;i<centerImgUrlList.size();i++){
                urls.add(Const.DOMAIN + centerImgUrlList.get(i));
            }
        }
        return urls;
    }

    /**
     * Keeps the caller's list object, not a copy, so later changes to that list appear on the next
     * getCenterImgUrlList call.
     */
    public void setCenterImgUrlList(List<String> centerImgUrlList) {
        this.centerImgUrlList = centerImgUrlList;
    }

    /**
     * The constructor leaves phone, centerId, usableSeat, course_type and the image list unset.
     */
    public XueTangVo(String centerName, String centerDesc, String centerAddr, String seatNum, String placeType, String centerImgUrl) {
        // seatNum is kept as passed, so a null argument still reads back as "0".
        this.centerName = centerName;
        this.centerDesc = centerDesc;
        this.centerAddr = centerAddr;
        this.seatNum = seatNum;
        this.placeType = placeType;
        this.centerImgUrl = centerImgUrl;
    }


}
