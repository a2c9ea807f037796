/*
 * Carries one stored entry: its key name, its payload as a single string, and when it was saved;
 * nothing is parsed or checked here.
 */
package com.zenbefen.android.factory.bean;

/**
 * A reply kept in the local store under a key.
 */
public class DBListBean {
    private String name;
    /**
     * The whole payload stays one string; callers decode it themselves.
     */
    private String data;
    private String save_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
