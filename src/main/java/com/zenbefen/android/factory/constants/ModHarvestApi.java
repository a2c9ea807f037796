package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * The urls of the harvest (subscription) module's api entries. The subscriptions are the user's
 * own, so every url carries the user's access_token.
 */
public class ModHarvestApi {

    /** The contents of all the user's subscribed sites: {"data": [...]}. */
    public static final String getMySubscribeContent = "getMySubscribeContent";
    /** The contents of one site (site_id): a bare array. */
    public static final String getContents = "getContents";
    /** The sites the user subscribed to. */
    public static final String getHarMySubscribe = "getHarMySubscribe";
    /** The sites one can subscribe to (sort_id narrows them), each with the user's is_subscribe. */
    public static final String getSubscribeIndex = "getSubscribeIndex";
    /** Posted site_id and is_subscribe: subscribes to (1) or leaves (0) the site. */
    public static final String subscribe = "subscribe";

    public static String getMySubscribeContent(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, getMySubscribeContent, params);
    }

    public static String getContents(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, getContents, params);
    }

    /**
     * The same url with only the access_token.
     */
    public static String getHarMySubscribe(Map<String, String> api_data) {
        return getUrl(api_data, getHarMySubscribe, null);
    }

    public static String getHarMySubscribe(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, getHarMySubscribe, params);
    }

    public static String getSubscribeIndex(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, getSubscribeIndex, params);
    }

    /**
     * site_id and is_subscribe go in the posted body, not in this url.
     */
    public static String subscribe(Map<String, String> api_data) {
        return getUrl(api_data, subscribe, null);
    }

    /**
     * Copies params, so the caller's map is never changed.
     */
    private static String getUrl(Map<String, String> api_data, String key, Map<String, String> params) {
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
        // Put last, so it replaces any access_token the caller passed; read at call time, so a url
        // built before sign-in lacks the user's token.
        all.put("access_token", Variable.SETTING_USER_TOKEN);
        return ConfigureUtils.getUrl(api_data, key, all);
    }
}
