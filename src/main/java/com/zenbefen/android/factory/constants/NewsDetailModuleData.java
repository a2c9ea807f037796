/*
 * Lists path keys for news detail page settings, covering reading counts, author display, the
 * audio player style, swiping, sharing, comment bars, gallery colours, ad units and night mode.
 * Every field is a non-final public static String, so each one is shared state that code can
 * reassign for every reader. The class has no methods.
 */
package com.zenbefen.android.factory.constants;

public class NewsDetailModuleData {

    public static String isOnlyReadContent = "attrs/isOnlyReadContent";//氧气指标,点击量,评论量
    public static String commentNumber = "attrs/commentNumber";//精彩草稿评论数
    public static String newsHasReport = "attrs/newsHasReport";//新闻是否有报料
    public static String hasNewsScreenshot = "attrs/hasNewsScreenshot";//是否有新闻快照
    public static String isShowWidgetPlayBtn = "attrs/isShowWidgetPlayBtn";//相关阅读中视频中间播放按钮
    public static String newsHideAuthor = "attrs/newsHideAuthor";//文章作者是否隐藏
    public static String newsRemoveClickNum = "attrs/newsRemoveClickNum";//新闻详情页点击量是否去掉
    public static String columnShouldShowTitle = "attrs/columnShouldShowTitle";//是否加载模块标题名称
    public static String newsAudioStyle = "attrs/newsAudioStyle";//音频播放器样式 ，1为css，默认java
    /**
     * This is the only key here with a nested path, under CompNewsDetail, so its value is not
     * simply attrs/ plus the field name.
     */
    public static String CAN_LEFT_TO_RIGHT = "attrs/CompNewsDetail/canLeftToRight";//新闻详情页，左右滑动，是否支持翻右边
    public static String videoPlayerOfFullScreenIgnoreHeightForAndroid = "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid"; //Android端， 视频正在播放比例
    public static String shareFollowIsComment = "attrs/shareFollowIsComment";//fallow分享文字评论页，fallow结果页是否有评论模块，1为有，0为没有，默认为0
    public static String shareTitleSuffix = "attrs/shareTitleSuffix";//分享标题后缀
    public static String newsDetailStyle11HaveFloatWindow = "attrs/newsDetailStyle11HaveFloatWindow";//降级样式11支持悬浮框（有的话不滚动展示）
    public static String news11CustomAuthor = "attrs/news11CustomAuthor";//新闻详情是否自定义作者名称
    public static String news13BottomPlaceholder = "attrs/news13BottomPlaceholder";//news13底部默认文案
    public static String news13BottomHiddenPraise = "attrs/news13BottomHiddenPraise";//隐藏赞
    public static String news13BottomShowShare = "attrs/news13BottomShowShare";//显示分享
    public static String news13CommentBackgroundColor = "attrs/news13CommentBackgroundColor";//评论框背景色
    public static String watchNewsTime = "attrs/watchNewsTime";//观看时间
    /**
     * Has no note; its value follows the usual pattern of attrs/ plus the field name.
     */
    public static String textCommentType = "attrs/textCommentType";
    public static String draftPraise = "attrs/draftPraise";//草稿评论过滤
    public static String buttom_comment_style2 = "attrs/buttom_comment_style2";//图集评论文案
    public static String photosIndexColor = "attrs/photosIndexColor";//图集序号颜色
    public static String naviTitleSize = "attrs/naviTitleSize";//自定义导航标题大小
    /**
     * The path keeps the capital S of the field name, so a lookup by attrs/solveNewsErrorCode
     * would not match.
     */
    public static String SolveNewsErrorCode = "attrs/SolveNewsErrorCode";//自定义CDN下图片失败重连
    public static String navCustomTitle = "attrs/navCustomTitle";//云端导航主标题和副标题
    public static String tujiOpinionTip = "attrs/tujiOpinionTip";//自定义图片详情小编观点提示语
    public static String GoogleAdUnid = "attrs/GoogleAdUnid";
    public static String showCopyLink = "attrs/showCopyLink";//长按列表是否显示复制链接
    public static String vodDetailTopRightIsCollect = "attrs/vodDetailTopRightIsCollect";//竖版视频详情页右上角收藏  1显示   默认0
    public static String vodDetailTopRightIsShare = "attrs/vodDetailTopRightIsShare";//竖版视频详情页右上角分享  1显示   默认0
    public static String openNightMode = "attrs/openNightMode";                   //开启夜间模式
}
