/*
 * Turns device and app state into strings for statistics records. It maps share-channel keys to
 * display labels and network types to labels, gives the screen size, and reads parts of the
 * location from the "location" preferences file. Each method is static and stateless.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.zenbefen.android.util.AppUtils;
import com.zenbefen.android.util.NetworkUtils;

public class CommonUtil {

    /**
     * Location the app last stored (district, city, province), empty when none.
     */
    public static final String SP_LOCATION = "location";

    /**
     * null gives "". A known key gives its fixed label, and any other key comes back unchanged, so
     * "email" stays "email".
     */
    public static String getShareStr(String shareType) {
        if (shareType == null) {
            return "";
        }
        switch (shareType) {
            case "weiXinFriend":
                return "微信好友";
            case "weiXinTimeline":
                return "微信朋友圈";
            case "sina":
                return "新浪微博";
            case "dingtalk":
                return "钉钉";
            case "qqZone":
                return "QQ空间";
            case "qq":
                return "QQ";
            case "copylink":
                return "复制链接";
            default:
                return shareType;
        }
    }

    public static String getNetworkStr(NetworkUtils.NetworkType type) {
        // Every type other than wifi and mobile becomes "NONE".
        switch (type) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The size is width by height in pixels for the current orientation, for example
        // "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getLocDistrict() {
        return location("district");
    }

    public static String getLocCity() {
        return location("city");
    }

    public static String getLocProvince() {
        return location("province");
    }

    private static String location(String key) {
        Context context = AppUtils.getContext();
        // With no app Context the result is "", the same as a key that was never stored.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
