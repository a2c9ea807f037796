/*
 * Plain holder of one subscribable site's fields, each kept as a string with a getter and setter
 * and no checks, so every field stays null until it is set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A site one can subscribe to; is_subscribe is "1" when the user has.
 */
public class SubscribeBean {

    private String site_id;
    private String name;
    private String brief;
    /**
     * Held as text rather than a boolean, so its meaning rests on the string value alone.
     */
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
