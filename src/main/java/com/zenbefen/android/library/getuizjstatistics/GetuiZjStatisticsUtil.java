/*
 * Static entry points for one statistics platform. Each method forwards its arguments to the
 * shared send call, tagged with PLATFORM and the method's own name. The class holds no state, so
 * calls may come in any order.
 */
package com.zenbefen.android.library.getuizjstatistics;

import android.content.Context;

import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

import org.json.JSONObject;

/**
 * GeTui ZJ statistics, reached by name from StatisticsGeTuiZJAccess.
 */
public class GetuiZjStatisticsUtil {

    public static final String PLATFORM = "GeTuiZJ";

    public static void init(Context context) {
        // Only the package name is forwarded, not the Context itself.
        AnalyticsStandIn.send(PLATFORM, "init", context.getPackageName());
    }

    public static void onEvent(String eventId, JSONObject params) {
        AnalyticsStandIn.send(PLATFORM, "onEvent", eventId, params);
    }

    public static void onBeginEvent(String eventId) {
        AnalyticsStandIn.send(PLATFORM, "onBeginEvent", eventId);
    }

    public static void onBeginEvent(String eventId, JSONObject params) {
        AnalyticsStandIn.send(PLATFORM, "onBeginEvent", eventId, params);
    }

    public static void onEndEvent(String eventId, JSONObject params) {
        AnalyticsStandIn.send(PLATFORM, "onEndEvent", eventId, params);
    }
}
