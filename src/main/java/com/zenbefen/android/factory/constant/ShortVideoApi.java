/*
 * Holds the string names of short-video server actions, such as listing, liking, commenting,
 * deleting, publishing and detail requests, as public constants with no methods or state. Every
 * value is spelled exactly like its field name. They are compile-time constants, so Java copies
 * each value into any class that reads it, and a changed value reaches those classes only once
 * they are recompiled.
 */
package com.zenbefen.android.factory.constant;

/**
 * Holder class with only static members and no instance state.
 */
public class ShortVideoApi {

    /**
     * 本地分享视频
     */
    public static final String shortVideoList = "shortVideoList";

    /**
     * 短视频点赞
     */
    public static final String shortVideoLike = "shortVideoLike";

    /**
     * 视频排行榜
     */
    public static final String sortList = "sortList";

    /**
     * 相关内容
     */
    public static final String related_content = "related_content";


    /**
     * 视频审核
     */
    public static final String contribute_show_self = "contribute_show_self";

    /**
     * Has no doc comment, and its value differs from delete_my_video further down, so the two
     * names are not interchangeable.
     */
    public static final String video_delete = "video_delete";
    /**
     * 点赞接口
     */
    public static final String video_support = "video_support";
    /**
     * 评论接口
     */
    public static final String video_comment = "video_comment";

    /**
     * 删除我的发布
     */
    public static final String delete_my_video = "delete_my_video";

    /**
     * 栏目权限
     */
    public static final String column_list = "column_list";

    /**
     * 单条优聊关联密度
     */
    public static final String youliao_relate = "youliao_relate";

    /**
     * 优聊样式8
     */
    public static final String wonderful_video = "wonderful_video";

    /**
     * 优聊增加点赞
     */
    public static final String dsp_praise = "dsp_praise";

    /**
     * 投稿增加点击量
     */
    public static final String contribute_detail = "contribute_detail";

    /**
     * 点击量增加接口
     */
    public static final String video_click_list = "video_click_list";

    /**
     * 说走就走发布-发布
     */
    public static final String video_create = "video_create";

    /**
     * 第三方 统计投稿 上传到 云
     */
    public static final String thirdparty_content_statistics = "thirdparty_content_statistics";

    /**
     * 视频详情
     */
    public static final String video_show = "video_show";

    /**
     * 获取评论
     */
    public static final String get_video_comments = "get_video_comments";

    /**
     * 视频发布列表，用于说走就走发布的
     */
    public static final String video_publish_list = "video_publish_list";



}
