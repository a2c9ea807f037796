package com.zenbefen.android.library.silistatistics;

import android.content.Context;

import com.zenbefen.android.stub.analytics.AnalyticsStandIn;

import java.util.Map;

/**
 * SiLi statistics, reached by name from StatisticsSiLiAccess. postInfo uploads one record to the
 * api given at init.
 */
public class SiLiStatisticsUtil {

    /**
     * Sent first with every call, then the method's name and arguments.
     */
    public static final String PLATFORM = "SiLi";

    public static void init(String appKey, String uploadApi) {
        AnalyticsStandIn.send(PLATFORM, "init", appKey, uploadApi);
    }

    public static void postInfo(Context context, Map<String, Object> info) {
        // Only info is passed on, not the context.
        AnalyticsStandIn.send(PLATFORM, "postInfo", info);
    }
}
