/*
 * Holds URL fragments that mark special web page handling. They include a hogeurl scheme and host
 * prefix, key=value query flags such as forbiddenLeftSlid=1 and hideTopView=1, and two bare
 * tokens. Three full page URLs are also kept, one for a payment check page and two for map pages.
 * The class has no methods and no state.
 */
package com.zenbefen.android.factory.constants;

public class SpecialHttpUrlConstants {
    // hogeurl/backtomain/ hogeurl/backtomaindialog
    public static final String hogeUrlHost = "hogeurl/";
    public static final String hogeUrlScheme = "hogeurl://";
    public static final String forbiddenLeftSlid = "forbiddenLeftSlid=1";
    public static final String backToPageHome = "webSpecialBack=1";
    public static final String isLoadVR = "webtype=vr";
    public static final String interceptTouch = "interceptTouch=1";
    /**
     * aVoidLogin and aVoidUserAgent are bare lowercase tokens with no = sign, unlike the flags
     * above and below.
     */
    public static final String aVoidLogin = "avoidlogin";
    public static final String aVoidUserAgent = "avoid_useragent";
    public static final String wxTenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb"; //WAP H5支付点击拦截
    public static final String DDPUSH_NEWPAGE = "_ddtarget=push";
    public static final String hideProgress = "showProgress=0";
    public static final String hideTopView = "hideTopView=1";
    public static final String showStatusBar = "showStatusBar=1";
    public static final String showOutLinkMenu = "showOutlinkMenu=1";

    public static final String ZHLS_PUBLIC_BUS = "https://transit-map.example/h5app/pages/map/bus.html";//公交地图
    public static final String ZHLS_PUBLIC_BICYCLE = "https://transit-map.example/h5app/pages/map/bicycel.html";//公共自行车地图


}
