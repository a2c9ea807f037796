/*
 * Holds one slide of a video list: the item's ids, texts and counters as strings, its video
 * address, and a list of child image addresses. The fields mirror most of NewsBean's but add
 * child_datas and lack share, praise, duration and a few others, so the two types cannot stand in
 * for each other.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A slide of a short-video list: its video and its child images.
 */
public class NewsVideoBean {
    /**
     * As elsewhere, ids are text; compare them with equals.
     */
    private String id;
    private String title;
    private String brief;
    private String module_id;
    private String content_id;
    private String outlink;
    private String publish_time;
    private String source;
    private String cssid;
    private String content_fromid;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String author;
    /**
     * comment_num and click_num are text counts; Integer.parseInt turns "7" into 7 but throws
     * NumberFormatException on null or empty input.
     */
    private String comment_num;
    private String click_num;
    private String imgUrl;
    /**
     * video holds one address for the whole slide, while the images below come as a list.
     */
    private String video;
    /**
     * Starts null and nothing here creates the list, so a caller must null-check before iterating
     * it.
     */
    private List<String> child_datas;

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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through it show in this object.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * Keeps the reference given; later changes to the caller's list show here, and passing null
     * clears it.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
