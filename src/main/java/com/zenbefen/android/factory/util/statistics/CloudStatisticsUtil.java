package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * Sends the cloud (content) statistics.
 */
public class CloudStatisticsUtil {

    /**
     * A viewing duration: the bean's data_num holds the seconds watched.
     */
    public static void sendDuraContent(Context context, CloudStatisticsShareBean bean, String event) {
        // This builds the same map as sendContent. The seconds go in data_num, which is added only
        // when it is set.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean, event));
    }

    /**
     * event becomes the op_type, such as "click". content_type falls back to content when the bean
     * has none.
     */
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean, event));
    }
}
