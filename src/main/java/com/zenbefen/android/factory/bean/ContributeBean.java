/*
 * Plain holder for one contribution's title, summary, author name and creation time, each stored
 * as text with no checks; a field reads null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * A contribution of the contribute list.
 */
public class ContributeBean {
    private String title;
    private String brief;
    private String user_name;
    /**
     * The creation time stays the raw string given, so sorting or formatting it needs parsing by
     * the caller.
     */
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
