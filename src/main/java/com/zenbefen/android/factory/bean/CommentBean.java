/*
 * Holds one comment as plain String properties with getters and setters, plus a list of replies of
 * the same type, so a thread forms a tree of CommentBean. Nothing is validated or derived, and
 * each field is null until set. Unlike CloudStatisticsShareBean it is not Serializable, so it
 * can't be put whole into an Intent extra as a Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A comment, with its replies one level deep.
 */
public class CommentBean {
    private String id;
    private String fid;
    private String title;
    private String content;
    /**
     * Capitalisation differs between fields (contentID, userID, memberId), and each getter and
     * setter follows its field exactly, as in getContentID and getMemberId, so callers must match
     * each spelling.
     */
    private String contentID;
    private String userID;
    private String userName;
    private String memberId;
    private String author;
    private String pubTime;
    private String floor;
    private String avatar;
    private String nickName;
    /**
     * useful, replyNum, floor and is_praise are Strings as well; using them as numbers or
     * true/false needs parsing that copes with null or other text.
     */
    private String useful;
    private String replyNum;
    private String state;
    private String address;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String cmid;
    /**
     * The ori_ fields sit beside content, title, userName and useful but are set separately, so a
     * comment filled through only one group has the other left null.
     */
    private String ori_content;
    private String ori_title;
    private String ori_username;
    private String ori_useful;
    private String tablename;
    private String ori_release_time;
    private String client_url;
    private String is_praise;
    /**
     * Typed as the same class, so nothing here stops a reply from having replies of its own; the
     * one-level depth holds only if the code that fills it keeps it.
     */
    private List<CommentBean> replies;

    public String getId() {
        return id;
    }

    /**
     * Setters assign without checks, so null and empty values are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_title() {
        return ori_title;
    }

    public void setOri_title(String ori_title) {
        this.ori_title = ori_title;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getOri_useful() {
        return ori_useful;
    }

    public void setOri_useful(String ori_useful) {
        this.ori_useful = ori_useful;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getOri_release_time() {
        return ori_release_time;
    }

    public void setOri_release_time(String ori_release_time) {
        this.ori_release_time = ori_release_time;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean. It
     * is null if never set, so check before iterating.
     */
    public List<CommentBean> getReplies() {
        return replies;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setReplies(List<CommentBean> replies) {
        this.replies = replies;
    }
}
