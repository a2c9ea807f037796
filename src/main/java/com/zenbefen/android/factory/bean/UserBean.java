/*
 * Holds the user's custom nickname and avatar as two plain string fields with a getter and setter
 * each; neither is checked, so each is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * The user's custom nickname and avatar (url).
 */
public class UserBean {
    private String nick_name;
    private String nick_avatar;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_avatar() {
        return nick_avatar;
    }

    public void setNick_avatar(String nick_avatar) {
        this.nick_avatar = nick_avatar;
    }
}
