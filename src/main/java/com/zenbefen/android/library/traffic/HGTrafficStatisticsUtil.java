/*
 * Static entry points for a traffic tracker. Each method forwards its arguments to the shared send
 * call, tagged with PLATFORM and its own name, and keeps no state between calls.
 */
package com.zenbefen.android.library.traffic;

import android.content.Context;

import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

/**
 * Traffic tracker, reached by name from StatisticsTrafficAccess.
 */
public class HGTrafficStatisticsUtil {

    public static final String PLATFORM = "Traffic";

    public static void init(Context context, String cmUrl, String siteId) {
        // The Context is not forwarded; only the URL and the site id are sent.
        AnalyticsStandIn.send(PLATFORM, "init", cmUrl, siteId);
    }

    public static void trackUser(String userId) {
        AnalyticsStandIn.send(PLATFORM, "trackUser", userId);
    }

    public static void trackScreen(String pageName) {
        AnalyticsStandIn.send(PLATFORM, "trackScreen", pageName);
    }

    public static void trackDetailPage(String url, String pageName) {
        AnalyticsStandIn.send(PLATFORM, "trackDetailPage", url, pageName);
    }

    public static void trackEvent(String tag, String value) {
        AnalyticsStandIn.send(PLATFORM, "trackEvent", tag, value);
    }
}
