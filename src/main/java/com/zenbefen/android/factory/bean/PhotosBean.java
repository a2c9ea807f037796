/*
 * Holds one photo set as text fields for its ids, title, summary, link, column and publish time,
 * plus per-user flags and partner ids, and an ordered list of ImgBean entries. The image list is
 * created with the object and has a getter but no setter, so callers fill it in place through
 * getImgs. The flags is_praise and is_favor are strings, not booleans, and are compared as text.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A photo set: its content ids and texts, and its images, each with a caption of its own. A set
 * from the news-feed partner carries the partner's info id and type as well.
 */
public class PhotosBean {
    private String id;
    private String title;
    private String brief;
    private String content_url;
    private String content_fromid;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String column_name;
    private String publish_time;
    private String subscribe_id;
    private String is_praise;
    private String is_favor;
    /**
     * infoId and infoType stay null unless set; nothing here fills them in for other sets.
     */
    private String infoId;
    private String infoType;
    /**
     * third_id and third_sec_id are two separate text ids with no link between them in this class.
     */
    private String third_id;
    private String third_sec_id;
    /**
     * Starts as an empty list and code in this class never sets it to null, so getImgs needs no
     * null check here; the list keeps images in the order they were added.
     */
    private ArrayList<ImgBean> imgs = new ArrayList<>();

    /**
     * One image of the set.
     */
    public static class ImgBean {
        /**
         * Each image carries its own url and brief; the set's own brief above is a separate field.
         */
        private String url;
        private String brief;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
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

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(String is_favor) {
        this.is_favor = is_favor;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    /**
     * Returns the live list, not a copy: adding or removing through it changes this set, which is
     * the only way to change the images since no setter exists.
     */
    public ArrayList<ImgBean> getImgs() {
        return imgs;
    }
}
