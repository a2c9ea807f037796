/*
 * Holds one search hit: text fields for its id, title, link, author, column, type name, reply and
 * anonymity flags, time and counts, plus image data for an avatar, a video cover and a list of
 * pictures. Flags such as is_reply are kept as strings, so they are compared as text. Every field
 * starts null, the picture list included, and each setter stores the reference it is given.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A search hit; for a post: who wrote it in which column, whether it was answered, its pictures or video cover, and where it opens.
 */
public class SearchResultBean {
    private String id;
    private String title;
    private String outlink;
    private String user_name;
    private String column_name;
    /**
     * content_type_info_name holds the hit's type name as text; nothing in this class branches on
     * it.
     */
    private String content_type_info_name;
    private String is_reply;
    private String time;
    private String is_anonymous;
    private String comment_num;
    /**
     * is_have_content_video and tuji_num are text too; a count like tuji_num must be parsed before
     * arithmetic, and Integer.parseInt throws NumberFormatException on null.
     */
    private String is_have_content_video;
    private String tuji_num;
    /**
     * postAvatar and postVideoPic are single images and read null for hits where they were never
     * set.
     */
    private ImageData postAvatar;
    private ImageData postVideoPic;
    /**
     * Null until setImages runs, so callers must check before iterating; the getter returns this
     * same list, not a copy.
     */
    private ArrayList<ImageData> images;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_type_info_name() {
        return content_type_info_name;
    }

    public void setContent_type_info_name(String content_type_info_name) {
        this.content_type_info_name = content_type_info_name;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public ImageData getPostAvatar() {
        return postAvatar;
    }

    public void setPostAvatar(ImageData postAvatar) {
        this.postAvatar = postAvatar;
    }

    public ImageData getPostVideoPic() {
        return postVideoPic;
    }

    public void setPostVideoPic(ImageData postVideoPic) {
        this.postVideoPic = postVideoPic;
    }

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }
}
