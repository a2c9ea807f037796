/*
 * Holds one content entry of a site as plain text fields: where it comes from (site and column ids
 * with their names), its own ids and title, and an optional video address. Each getter returns
 * exactly what its setter stored, so an unset field reads null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content of a subscribed site; video_url is set on video rows.
 */
public class Harvest5ItemBean {

    /**
     * Every id here is a String, so comparing two ids needs equals rather than ==, and sorting
     * them as text breaks numeric order: "10" sorts before "9".
     */
    private String id;
    private String site_id;
    private String site_name;
    private String content_id;
    private String content_fromid;
    private String title;
    private String column_id;
    private String column_name;
    private String bundle_id;
    /**
     * Nothing else in this class marks the kind of row, so a caller telling video rows from others
     * can only test this field for null.
     */
    private String video_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
