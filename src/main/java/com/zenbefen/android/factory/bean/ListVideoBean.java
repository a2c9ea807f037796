package com.zenbefen.android.factory.bean;

/**
 * The video of a list row: its url and the row's index in the adapter's items.
 */
public class ListVideoBean {

    private String url;
    /**
     * position is 0 until set and is stored once; it does not follow the row when rows are added
     * or removed before it.
     */
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
