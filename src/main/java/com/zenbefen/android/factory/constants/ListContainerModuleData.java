/*
 * Names path keys for list-container settings, covering tab behaviour, the top bar logo and user
 * centre, window ads, points links, the offscreen page limit and column fusion links. All fields
 * are public static final Strings, and the class has no methods. Every value begins with attrs/
 * except LIST_CONTAINER_MODULE_GO_HARVEST, which is the bare word harvest.
 */
package com.zenbefen.android.factory.constants;

public class ListContainerModuleData {
    //切换至首页栏目
    public static final String LIST_CONTAINER_CLICK_TABBAR_TO_COLUMN0 = "attrs/clickTabbarToColumn0";
    //更多跳转到我
    public static final String LIST_CONTAINER_MODULE_GO_HARVEST = "harvest";
    /**
     * Field names carry a LIST_CONTAINER_ prefix but the stored paths do not; isLoadOnTop, for
     * example, is stored as attrs/isLoadOnTop.
     */
    public static final String LIST_CONTAINER_IS_LOAD_ON_TOP = "attrs/isLoadOnTop";
    public static final String LIST_CONTAINER_SHOW_SPRING_TIDE = "attrs/showSpringTide";
    public static final String LIST_CONTAINER_IS_SUSPEND_UPDATE = "attrs/isSuspendUpdate";
    public static final String LIST_CONTAINER_HOTLIST_ICON_OUTLINK = "attrs/hotListIconOutLink";
    public static final String LIST_CONTAINER_LIVE_DETAIL_OUTLINK = "attrs/liveDetailOutLink";
    public static final String LIST_CONTAINER_COLUMN_DEFAULT_LINK = "attrs/columnDefaultLink";
    public static final String LIST_CONTAINER_TAB_DOUBLECLICK = "attrs/tabDoubleClick";
    /**
     * Same path as ShortVideoModuleData.hideClickNum and SpecialModuleData.HIDE_CLICK_NUM.
     */
    public static final String LIST_CONTAINER_HIDE_CLICK_NUM = "attrs/hideClickNum";
    public static final String LIST_CONTAINER_IS_SHOW_FJTV = "attrs/isShowFJTV";

    public static final String LIST_CONTAINER_HIDDEN_LEFT_LOGO = "attrs/hiddenLeftLogo";
    public static final String LIST_CONTAINER_HIDDEN_RIGHT_USERCENTER = "attrs/hiddenRightUserCenter";
    public static final String LIST_CONTAINER_OPEN_WINDOW_AD = "attrs/openWindowAD";//	是否开窗广告
    public static final String LIST_CONTAINER_AD_POPUP_STYLE = "attrs/adPopupStyle"; //首页。广告弹窗
    public static final String LIST_CONTAINER_SHOW_POINTS_MODULE_SIGN = "attrs/showJifenModuleSign";//显示积分模块图标
    public static final String LIST_CONTAINER_POINTS_LINK = "attrs/jifenLink";//积分外链
    /**
     * The value is the path key, not a number; the page count is whatever the setting at this path
     * holds.
     */
    public static final String LIST_CONTAINER_OFF_SCREEN_PAGE_LIMIT = "attrs/offscreenPageLimit";//页面数量
    public static final String LIST_CONTAINER_OTHER_LANGUAGE = "attrs/other_language";//外语 针对ctfo栏目

    public static final String LIST_CONTAINER_SHOW_QUICK_ENTRY = "attrs/showQuickEntry";//是否显示快捷入口

    public static final String LIST_CONTAINER_IS_SHOW_CITY_LOGO = "attrs/isShowCityLogo";//是否显示城市logo

    /**
     * The path segment starts with digits, 17TypeLabBGColor, so it does not match the field name
     * typeLabBGColor.
     */
    public static final String typeLabBGColor = "attrs/17TypeLabBGColor";//首页顶部定义背景色
    public static final String LIST_CONTAINER_ACTIONBAR_ALPHA = "attrs/list_container_actionbar_alpha";//顶部ActionBar背景透明度	0~255，为透明度值

    public static final String homePageLogo = "attrs/homePageLogo";//首页顶部logo

    /**
     * These three MIX_LIST_ keys lack the LIST_CONTAINER_ prefix in their names, but their values
     * follow the same attrs/ pattern.
     */
    public static final String MIX_LIST_FUSE_OUTLINK = "attrs/fuseOutLink";//首页栏目融合无线外链
    public static final String MIX_LIST_MORE_FUSE_LINK = "attrs/moreFuseLink";//首页栏目更多融合外链
    public static final String MIX_LIST_RECOMMENDED_FUSION = "attrs/recommendedFusion";//首页栏目融合兄弟栏目ID，多个之间用英文逗号分隔
}
