/*
 * Holds one special topic as text fields: its own id, the publish id and content id, title, site
 * and column, publish time, module, praise count, two outside ids, keywords and a content address.
 * The field set equals SpecialContent's plus publish_id, but the classes share no parent type, so
 * copying between them is done field by field. Each getter returns what its setter stored, or
 * null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A special topic: its own content entry, with the ids and column it is published under.
 */
public class SpecialBean {
    private String id;
    /**
     * publish_id, content_id and id are three separate values; none is derived from another here.
     */
    private String publish_id;
    private String content_id;
    private String title;
    private String site_id;
    private String column_id;
    private String column_name;
    private String publish_time;
    private String module_id;
    /**
     * praise_num is a text count: parse it with Integer.parseInt before arithmetic, which throws
     * NumberFormatException on null.
     */
    private String praise_num;
    /**
     * trsThirdId and origin_id are two separate outside ids, neither checked nor derived here.
     */
    private String trsThirdId;
    private String origin_id;
    /**
     * keywords is one string; if it holds several words, splitting them is left to the caller.
     */
    private String keywords;
    private String content_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(String publish_id) {
        this.publish_id = publish_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
