/*
 * Builds the parameter maps for page and content statistics. Every map starts from a fresh map
 * holding the user's token and name. Page events then add the caller's extras and the fixed page
 * keys. Content events add the bean's fields. The typed content variants start from the content
 * map and overwrite or add one key.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

/**
 * Builds the event maps that the screens hand to HGLNewsReport.
 */
public class NewsReportDataUtil {

    public static HashMap<String, Object> getPageStartParams(String pageName, HashMap<String, Object> map) {
        return getPageParams(pageName, map, StatsEventType.page_start);
    }

    public static HashMap<String, Object> getPageEndParams(String pageName, HashMap<String, Object> map) {
        return getPageParams(pageName, map, StatsEventType.page_end);
    }

    /**
     * Order matters: the caller's map goes in after the common keys and before the fixed ones. It
     * can replace user_id or user_name, but not event_type, op_type or page_name; e.g. a map with
     * page_name "x" ends up with pageName.
     */
    private static HashMap<String, Object> getPageParams(String pageName, HashMap<String, Object> map, StatsEventType type) {
        HashMap<String, Object> params = getCommonParams();
        if (map != null) {
            params.putAll(map);
        }
        // String.valueOf gives the enum's toString text.
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("op_type", String.valueOf(type));
        params.put("page_name", pageName);
        return params;
    }

    /**
     * A content event (click, comment, duration…) about the bean's content; a null bean gives
     * the event alone.
     */
    public static HashMap<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean, String event) {
        HashMap<String, Object> params = getCommonParams();
        // The event text is used as given, and the context is not read; with a null bean the map
        // holds only the user keys and op_type.
        params.put("op_type", event);
        if (bean == null) {
            return params;
        }
        // An empty or null content_type on the bean falls back to the content type.
        params.put("content_type", TextUtils.isEmpty(bean.getContent_type()) ? String.valueOf(StatsContentType.content) : bean.getContent_type());
        // HashMap accepts null values, so these keys are present even when the bean's field is
        // null.
        params.put("data_content_id", bean.getContent_id());
        params.put("data_content_fromid", bean.getContent_fromid());
        params.put("data_title", bean.getTitle());
        params.put("data_column_id", bean.getColumn_id());
        params.put("data_column_name", bean.getColumn_name());
        params.put("data_bundle_id", bean.getBundle_id());
        params.put("module_id", bean.getModule_id());
        params.put("site_id", bean.getSite_id());
        params.put("share_url", bean.getShareUrl());
        params.put("trs_third_id", bean.getTrsThirdId());
        params.put("origin_id", bean.getOrigin_id());
        params.put("keywords", bean.getKeywords());
        params.put("publish_time", bean.getPublish_time());
        // These two keys are left out entirely when empty, rather than sent blank.
        if (!TextUtils.isEmpty(bean.getData_num())) {
            params.put("data_num", bean.getData_num());
        }
        if (!TextUtils.isEmpty(bean.getCommentContent())) {
            params.put("data_comment_content", bean.getCommentContent());
        }
        return params;
    }

    /**
     * A content event for an ordinary article.
     */
    public static HashMap<String, Object> getDefaultContentParams(Context context, CloudStatisticsShareBean bean, String event) {
        HashMap<String, Object> params = getContentDataParams(context, bean, event);
        // Overrides whatever content_type the bean had, and adds the key even for a null bean.
        params.put("content_type", String.valueOf(StatsContentType.content));
        return params;
    }

    /**
     * A content event for a live broadcast.
     */
    public static HashMap<String, Object> getLiveContentParams(Context context, CloudStatisticsShareBean bean, String event) {
        HashMap<String, Object> params = getContentDataParams(context, bean, event);
        // Same as above, but forcing the live type.
        params.put("content_type", String.valueOf(StatsContentType.live));
        return params;
    }

    /**
     * A content event that carries the platform's event code.
     */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean, String event) {
        HashMap<String, Object> params = getContentDataParams(context, bean, event);
        // Added after the content fields, so it is the only key this variant adds.
        params.put("event_code", code);
        return params;
    }

    private static HashMap<String, Object> getCommonParams() {
        // A new map on every call, so a caller can change its result without touching anyone
        // else's.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", Variable.SETTING_USER_TOKEN);
        params.put("user_name", Variable.SETTING_USER_NAME);
        return params;
    }
}
