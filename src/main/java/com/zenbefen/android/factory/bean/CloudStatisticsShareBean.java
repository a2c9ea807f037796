/*
 * Carries the fields of one content item for a statistic or share report. All of them are plain
 * String properties with matching getters and setters, with no logic, and each stays null until
 * set. Being Serializable, the whole object can go into an Intent or Bundle extra or be written to
 * a stream.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What a content statistic (or share) reports about its content.
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * A fixed version id lets serialized copies read back after compatible changes to the class;
     * changing it makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, including those named as counts or times, so callers parse them and
     * must allow null or non-numeric text.
     */
    private String id;
    private String site_id;
    private String content_id;
    private String content_fromid;
    private String title;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String content_type;
    private String publish_time;
    /**
     * Names are kept exactly as written, mixed styles included (shareUrl, trsThirdId and
     * commentContent beside underscored names). Renaming a field changes its getter and setter
     * names, and Java serialization then drops that value from older serialized copies.
     */
    private String shareUrl;
    private String praise_num;
    private String trsThirdId;
    private String origin_id;
    private String keywords;
    private String data_num;
    private String stsatis_sign;
    private String commentContent;

    public String getId() {
        return id;
    }

    /**
     * Setters store the value without checks, so null and empty strings pass through unchanged;
     * getters return whatever was last set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getStsatis_sign() {
        return stsatis_sign;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
