/*
 * Mutable static fields shared across the app: any code may read or overwrite them, and each holds
 * the value given here until it does.
 */
package com.zenbefen.android.factory.variable;

/**
 * Values the app sets as it runs.
 */
public class Variable {
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    /**
     * Width in px read by Contribute11DataPagerView to size its slider; with the slider's default
     * ratio 0.563, 1080 gives a slide height of 608 px (1080 × 0.563 = 608.04, truncated).
     */
    public static int WIDTH = 1080;
    public static int HEIGHT = 1920;
    public static int MAIN_COLOR = 0xff2b7de1;
    public static int ACTIONBAR_ALPHA = 255;
    public static int DEFAULT_COUNT = 20;
    public static boolean HAS_NEW_FONT = false;
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_CITY_NAME = "";
    public static String InterceptSystemBackSign = "";
    public static long Mix12SubscribeRefreshTime = 0;
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String HGRefreshStyle = "1";
    public static String SortEd = "column_sorted";
}
