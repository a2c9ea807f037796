/*
 * Lists path keys for short-video module settings, covering playback, the recording length limits,
 * list layout, buttons and sharing. Every value starts with attrs/, and one,
 * attrs/CompColumnBar/openColumn, nests a further level. The class has only public static final
 * String fields, with no methods and no state. Some values do not match their field names; for
 * example content_edit_hint maps to attrs/contentEditHint. A lookup must therefore use the
 * constant rather than build the path from the field name.
 */
package com.zenbefen.android.factory.constant;

public class ShortVideoModuleData {

    /**
     * 是否云
     */
    public static final String isCloud = "attrs/isCloud";


    /**
     * 顶部绑定栏目
     */
    public static final String CompColumnBar_openColumn = "attrs/CompColumnBar/openColumn";

    /**
     * 短视频是否自动全屏播放
     */
    public static final String isAutoPlayVideo = "attrs/isAutoPlayVideo";

    /**
     * 列表是否自动播放
     */
    public static final String shortVideoList_isPlay = "attrs/shortVideoList_isPlay";


    /**
     * 提交内容文本框提示语
     */
    public static final String content_edit_hint = "attrs/contentEditHint";

    /**
     * 视频发布提示语
     */
    public static final String camera_tip = "attrs/camera_tip";

    /**
     * 视频最大时长
     */
    public static final String videoMaxDuration = "attrs/videoMaxDuration";

    /**
     * 栏目列表右边titlebar外链
     */
    public static final String rightOutLink = "attrs/rightOutLink";

    /**
     * 列表每项宽高比
     */
    public static final String itemAspectRatio = "attrs/itemAspectRatio";

    /**
     * 视频最小时长
     */
    public static final String videoMinDuration = "attrs/videoMinDuration";


    /**
     * 是否开启拍摄压缩  1不压缩  0压缩
     */
    public static final String recordingMode = "attrs/recordingMode";


    /**
     * 是否开启编辑视频界面
     */
    public static final String openEditVideo = "attrs/openEditVideo";

    /**
     * 需要弹窗的进度条样式
     */
    public static final String progressBarStyle = "attrs/progressBarStyle";

    /**
     * 自定义短视频的分享图地址
     */
    public static final String custom_share_image_url = "attrs/custom_share_image_url";


    /**
     * From here down, the undocumented keys follow one pattern: attrs/ followed by the field name
     * exactly, as in attrs/short_video_title.
     */
    public static final String short_video_title = "attrs/short_video_title";
    public static final String is_jilin_short_video = "attrs/is_jilin_short_video";




    public static final String showColumnNameTag = "attrs/showColumnNameTag";
    public static final String isUseNewsReport = "attrs/isUseNewsReport";

    /**
     * hiddenCommentTitle and hiddenPraiseTitle are separate paths, and hiddenPraiseBtn further
     * down is a third, distinct path.
     */
    public static final String hiddenCommentTitle = "attrs/hiddenCommentTitle";
    public static final String hiddenPraiseTitle = "attrs/hiddenPraiseTitle";

    public static final String listStyle = "attrs/listStyle";
    public static final String isShowSubscribeBtn = "attrs/isShowSubscribeBtn";
    public static final String listIsOneColumnStyle = "attrs/listIsOneColumnStyle";
    public static final String listLowerLeftStyle = "attrs/listLowerLeftStyle";
    /**
     * ShortVideoStyle8Constant also declares a Boolean field called isHiddenCollection. That field
     * is a separate variable, and no code shown links it to this path string.
     */
    public static final String isHiddenCollection = "attrs/isHiddenCollection";
    public static final String listShowSource = "attrs/listShowSource";

    public static final String showMyShortVideoEntry = "attrs/showMyShortVideoEntry";

    public static final String isShowEditList = "attrs/isShowEditList";//是否显示分享编辑列表，false不显示，true要显示

    public static final String isShowDeleteBtn = "attrs/isShowDeleteBtn";//是否显示删除按钮   说走就走需求
    public static final String isShowRankings = "attrs/isShowRankings";
    public static final String isShowTengGeLi = "attrs/isShowTengGeLi";
    public static final String listBackground = "attrs/listBackground";
    public static final String supportContinuousZan = "attrs/supportContinuousZan";

    public static final String listTitleFont = "attrs/listTitleFont";

    public static final String hiddenPraiseBtn = "attrs/hiddenPraiseBtn";

    /**
     * attrs/hideClickNum is also the value of
     * ListContainerModuleData.LIST_CONTAINER_HIDE_CLICK_NUM and SpecialModuleData.HIDE_CLICK_NUM,
     * so all three constants name the same setting path.
     */
    public static final String hideClickNum = "attrs/hideClickNum";

    /**
     * sharePrefix and shareTitlePrefixes are two distinct paths. Only the second carries a note
     * calling it the share title prefix.
     */
    public static final String sharePrefix = "attrs/sharePrefix";
    public static final String shareTitlePrefixes = "attrs/shareTitlePrefixes";//视频分享标题前缀

}
