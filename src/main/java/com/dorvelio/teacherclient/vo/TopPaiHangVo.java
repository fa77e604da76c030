/*
 * Carries one user's entry as a portrait, a nickname, a user id and an int s_s, each set and read
 * through plain accessors that store values unchanged.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class TopPaiHangVo implements Serializable {
    private String portrait;
    private String nick_name;
    /**
     * Like user_id, reads as 0 until set.
     */
    private int s_s;
    private int user_id;

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setS_s(int s_s) {
        this.s_s = s_s;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getS_s() {
        return s_s;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getPortrait() {
        return portrait;
    }
}
