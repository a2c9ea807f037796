/*
 * Holds one news item as a flat set of text fields: its ids, title and summary, where it links,
 * when and by whom it was published, its counters, and media addresses for picture, video and
 * avatar. Nothing is parsed or validated; each getter hands back the value its setter last stored,
 * or null if none was set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A news item of a list or a slide.
 */
public class NewsBean {
    /**
     * id, content_id and content_fromid are three separate values; none is derived from another
     * here, so a caller must pick the one its request expects.
     */
    private String id;
    private String title;
    private String brief;
    private String module_id;
    private String content_id;
    /**
     * outlink and content_url are both addresses kept apart; this class does not choose between
     * them.
     */
    private String outlink;
    /**
     * Times are stored as the text received; converting or comparing them is left to the caller.
     */
    private String publish_time;
    private String source;
    private String content_url;
    private String cssid;
    private String content_fromid;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String author;
    /**
     * The counters are Strings: "12" must go through Integer.parseInt before adding, and a null or
     * non-numeric value makes that parse throw NumberFormatException.
     */
    private String comment_num;
    private String share_num;
    private String click_num;
    private String praise_count;
    /**
     * duanzi_is_praise is a text flag, not a boolean, so compare it with equals on the exact
     * string instead of treating it as true or false.
     */
    private String duanzi_is_praise;
    private String order_id;
    /**
     * imgUrl holds one address; an item with several pictures has no room for them here.
     */
    private String imgUrl;
    private String create_user;
    /**
     * video and duration are independent: setting one leaves the other unchanged, so a row can
     * carry a video with no duration.
     */
    private String video;
    private String duration;
    private String avatar;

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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
