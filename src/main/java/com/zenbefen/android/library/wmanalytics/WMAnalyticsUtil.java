/*
 * Static entry points for one analytics platform. Each method forwards its arguments to the shared
 * send call, tagged with PLATFORM and its own method name, and keeps no state.
 */
package com.zenbefen.android.library.wmanalytics;

import android.content.Context;

import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

import java.util.Map;

/**
 * WM analytics, reached by name from StatisticsWMAccess.
 */
public class WMAnalyticsUtil {

    public static final String PLATFORM = "WM";

    public static void init(Context context, String apiUrl, String appKey, String appId) {
        // The Context is not passed on; only the three strings are sent.
        AnalyticsStandIn.send(PLATFORM, "init", apiUrl, appKey, appId);
    }

    public static void onPageStart(String pageName) {
        AnalyticsStandIn.send(PLATFORM, "onPageStart", pageName);
    }

    public static void onPageEnd(String pageName, Map<String, Object> params) {
        AnalyticsStandIn.send(PLATFORM, "onPageEnd", pageName, params);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        AnalyticsStandIn.send(PLATFORM, "onEvent", eventId, params);
    }
}
