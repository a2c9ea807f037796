package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

/**
 * Custom events for the third-party mobile analytics agent, an outside service: its calls go to
 * the analytics stand-in under the platform "MAgent".
 */
public class ThirdStatisticsUtil {

    public static final String PLATFORM = "MAgent";

    /**
     * Counts the event (e.g. "comment") for the module sign.
     */
    public static void onEventMAgent(Context context, String eventId, String sign) {
        // The event id and sign are passed on as given, with no check for empty values.
        AnalyticsStandIn.send(PLATFORM, "onEvent", eventId, sign);
    }
}
