/*
 * Collects path keys for contribution module settings, covering list styles, sharing, reporting,
 * location, anonymity, phone numbers and recording time. Each value is attrs/ followed by the
 * field name exactly. The class has no methods. Some fields are final, while others are plain
 * public static Strings. Those others are shared state that any code can reassign, and every later
 * reader then sees the new value.
 */
package com.zenbefen.android.factory.constants;

public class ContributeModuleData {

    //=======================发布界面之前常量================================
    public static final String contributeEditShowTag = "attrs/contributeEditShowTag";
    /**
     * Not final, unlike showLike on the next line but one, so this path can be replaced at run
     * time; a copy cached earlier would keep the old value.
     */
    public static String showReport = "attrs/showReport";//是否启用举报功能
    public static final String showLike = "attrs/showLike";//是否启用点赞功能
    public static String levitateLink = "attrs/levitateLink";//悬浮按钮
    public static final String isShowSearchBorder = "attrs/isShowSearchBorder";//是否显示导航搜索框边框
    public static final String defaultHint = "attrs/defaultHint";//添加模块搜索框提示文字
    public static final String isShowShareButton  = "attrs/isShowShareButton";//是否显示分享按钮
    public static final String shareImageIsAppIcon = "attrs/shareImageIsAppIcon";//分享图是否是app图标
    public static final String showAudioButton = "attrs/showAudioButton";//读新闻是否添加模块
    public static final String imageRadius = "attrs/imageRadius";//图片圆角大小
    public static final String ContributeProtocolTitle = "attrs/ContributeProtocolTitle";//投稿审核协议标题
    public static final String list_show_left_state = "attrs/list_show_left_state";//列表左侧显示状态
    public static final String LocationAndEquipment_Show = "attrs/LocationAndEquipment_Show";//位置及设备信息显示
    public static final String show_full_picture = "attrs/show_full_picture";//列表显示拉格大图的高度
    public static final String needShowAcceptTag = "attrs/needShowAcceptTag";//是否需要显示已采纳标识
    public static String revise_official_reply = "attrs/revise_official_reply";//官方回复 用户可修改或删除
    public static final String detailShowRightShare = "attrs/detailShowRightShare";//投稿详情显示右侧分享按钮
    public static String create_content_hint = "attrs/create_content_hint";//发布框提示语
    public static final String showListReplyState = "attrs/showListReplyState";//列表右侧显示回复状态
    public static final String Contribute_RightBtn_Share = "attrs/Contribute_RightBtn_Share";
    public static final String showClickNum = "attrs/showClickNum";



    //投稿列表Level2样式
    public static String moduleIsLevel2 = "attrs/moduleIsLevel2";
    /**
     * Every key in this group is non-final, like moduleIsLevel2 above it.
     */
    public static String sendStyle = "attrs/sendStyle";
    public static String listSupport2ImagerViewer = "attrs/listSupport2ImagerViewer";
    public static String contributeBottomStyle = "attrs/contributeBottomStyle";
    public static String contributeBottomTextColor = "attrs/contributeBottomTextColor";
    public static String userNameBackgroundColor = "attrs/userNameBackgroundColor";
    public static String myListGeneralColor = "attrs/myListGeneralColor";


    //投稿列表样式修改添加界面之前没有的
    public static String contributeModuleViewTitle = "attrs/contributeModuleViewTitle";
    public static String rightButtonOutLink = "attrs/rightButtonOutLink";
    public static String contributeLabels = "attrs/contributeLabels";
    public static String rightButtonTitle = "attrs/rightButtonTitle";
    public static String isNeedPhoneNum = "attrs/isNeedPhoneNum";
    public static String showStatus = "attrs/showStatus";
    public static String needShowProcessTag = "attrs/needShowProcessTag";
    public static String contributeMoreLink = "attrs/contributeMoreLink";
    public static String navBarTitle = "attrs/navBarTitle";
    public static String showAnonymous = "attrs/showAnonymous";
    public static String columnHiddenAll = "attrs/columnHiddenAll";
    public static String showAcceptStatus = "attrs/showAcceptStatus";
    public static String editorUrl = "attrs/editorUrl";
    public static String isColumnSeparateShow = "attrs/isColumnSeparateShow";
    /**
     * isShowLocation is final, while the fields around it are not. It is also a separate path from
     * showAddress and isTurnOffLocationInformation below.
     */
    public static final String isShowLocation = "attrs/isShowLocation";
    /**
     * The value is a path string, not the minimum length itself; the number lives in the setting
     * this path names.
     */
    public static String postContentTextMinLength = "attrs/postContentTextMinLength";
    public static String hiddenComment = "attrs/hiddenComment";
    public static final String showReportingProtocol = "attrs/showReportingProtocol";
    public static String columnBarStyle = "attrs/columnBarStyle";
    public static String isOpenCloudStatisticsLike = "attrs/isOpenCloudStatisticsLike";
    public static String showAddress = "attrs/showAddress";
    /**
     * This is a separate path from ShortVideoModuleData.videoMaxDuration and videoMinDuration.
     */
    public static String hotShotRecordTime = "attrs/hotShotRecordTime";//功能点 自定义录制时长 短视频用
    public static String isTurnOffLocationInformation = "attrs/isTurnOffLocationInformation";//功能点 是否关闭位置信息(短视频用)  默认开启

    /**
     * contributeEditNavbarTitle and navBarTitle above are different paths, so the two settings are
     * read separately.
     */
    public static String contributeEditNavbarTitle = "attrs/contributeEditNavbarTitle";
    public static String isRequestAuth = "attrs/isRequestAuth";


}
